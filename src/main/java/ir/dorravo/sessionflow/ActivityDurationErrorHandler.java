/*
 * Logs an error when updating an activity's duration in the session flow fails. The entry is
 * tagged with the current session id and session number, plus any extra tags carried by a
 * SessionException. ActivityEndFlow attaches it with doOnError, so it runs before onErrorComplete
 * turns the failure into a completion.
 */
package ir.dorravo.sessionflow;

import io.reactivex.rxjava3.functions.Consumer;
import ir.dorravo.location.logging.DefaultLogger;
import ir.dorravo.location.logging.Logger;
import ir.dorravo.session.SessionException;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.internal.SpreadBuilder;

public final class ActivityDurationErrorHandler<T> implements Consumer<Throwable> {
    public final ActivityEndFlow owner;

    public ActivityDurationErrorHandler(ActivityEndFlow activityEndFlow) {
        this.owner = activityEndFlow;
    }

    @Override
    public void accept(Throwable th) {
        Logger defaultLogger = DefaultLogger.INSTANCE;
        StringBuilder sb = new StringBuilder();
        sb.append("Error trying to update activity duration in sessionFlow: ");
        sb.append(th.getMessage());
        String sb2 = sb.toString();
        // Three is only a sizing hint. The final array holds the two session tags plus whatever
        // the exception adds, so a SessionException with two additionalTags yields four tags.
        SpreadBuilder spreadBuilder = new SpreadBuilder(3);
        UserSession sessionIdProvider = this.owner.owner.sessionIdProvider;
        // startNewSession does nothing once a session has started, so this only makes sure the id
        // and number are set before they are read.
        sessionIdProvider.startNewSession();
        spreadBuilder.add(TuplesKt.to("Session Id", sessionIdProvider.sessionId));
        sessionIdProvider = this.owner.owner.sessionIdProvider;
        sessionIdProvider.startNewSession();
        spreadBuilder.add(TuplesKt.to("Session Number", Integer.valueOf(sessionIdProvider.getSessionNumber())));
        SessionException sessionException = !(th instanceof SessionException) ? null : (SessionException) th;
        Pair[] sessionExceptionTags = sessionException != null ? sessionException.additionalTags : null;
        if (sessionExceptionTags == null) {
            sessionExceptionTags = new Pair[0];
        }
        spreadBuilder.addSpread(sessionExceptionTags);
        Pair[] tags = (Pair[]) spreadBuilder.toArray(new Pair[spreadBuilder.size()]);
        defaultLogger.errorMessage("Session", sb2, tags);
    }
}
