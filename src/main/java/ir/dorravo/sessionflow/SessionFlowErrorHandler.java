/*
 * Logs a failed session flow update on activity resume. It passes the Throwable itself to the
 * logger, along with the session id, the session number and any additionalTags of a
 * SessionException. ActivityResumeFlow attaches it through doOnError, ahead of onErrorComplete.
 */
package ir.dorravo.sessionflow;

import io.reactivex.rxjava3.functions.Consumer;
import ir.dorravo.location.logging.DefaultLogger;
import ir.dorravo.location.logging.Logger;
import ir.dorravo.session.SessionException;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.internal.SpreadBuilder;

public final class SessionFlowErrorHandler<T> implements Consumer<Throwable> {
    public final ActivityResumeFlow owner;

    public SessionFlowErrorHandler(ActivityResumeFlow activityResumeFlow) {
        this.owner = activityResumeFlow;
    }

    @Override
    public void accept(Throwable th) {
        Logger defaultLogger = DefaultLogger.INSTANCE;
        SpreadBuilder spreadBuilder = new SpreadBuilder(3);
        UserSession sessionIdProvider = this.owner.owner.sessionIdProvider;
        // Ensures a started session before its id is read; repeat calls do nothing until the
        // session is reset.
        sessionIdProvider.startNewSession();
        spreadBuilder.add(TuplesKt.to("Session Id", sessionIdProvider.sessionId));
        sessionIdProvider = this.owner.owner.sessionIdProvider;
        sessionIdProvider.startNewSession();
        spreadBuilder.add(TuplesKt.to("Session Number", Integer.valueOf(sessionIdProvider.getSessionNumber())));
        // Any other exception type, or a SessionException whose additionalTags is null,
        // contributes an empty array, leaving only the two session tags.
        SessionException sessionException = !(th instanceof SessionException) ? null : (SessionException) th;
        Pair[] sessionExceptionTags = sessionException != null ? sessionException.additionalTags : null;
        if (sessionExceptionTags == null) {
            sessionExceptionTags = new Pair[0];
        }
        spreadBuilder.addSpread(sessionExceptionTags);
        Pair[] tags = (Pair[]) spreadBuilder.toArray(new Pair[spreadBuilder.size()]);
        defaultLogger.error("Session", "Error trying to update session flow on activity resume", th, tags);
    }
}
