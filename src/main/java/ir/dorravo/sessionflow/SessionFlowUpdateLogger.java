/*
 * Logs an info entry after the session flow was updated for a resumed activity. It is tagged with
 * the session id, the session number and the newest sessionFlow entry. ActivityResumeFlow runs it
 * only on successful completion.
 */
package ir.dorravo.sessionflow;

import io.reactivex.rxjava3.functions.Action;
import ir.dorravo.location.logging.DefaultLogger;
import ir.dorravo.location.logging.Logger;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;

public final class SessionFlowUpdateLogger implements Action {
    public final ActivityResumeFlow owner;

    public SessionFlowUpdateLogger(ActivityResumeFlow activityResumeFlow) {
        this.owner = activityResumeFlow;
    }

    @Override
    public final void run() {
        Logger defaultLogger = DefaultLogger.INSTANCE;
        Pair[] tags = new Pair[3];
        UserSession sessionIdProvider = this.owner.owner.sessionIdProvider;
        sessionIdProvider.startNewSession();
        tags[0] = TuplesKt.to("Session Id", sessionIdProvider.sessionId);
        sessionIdProvider = this.owner.owner.sessionIdProvider;
        sessionIdProvider.startNewSession();
        tags[1] = TuplesKt.to("Session Number", Integer.valueOf(sessionIdProvider.getSessionNumber()));
        // last throws on an empty list, so this depends on the update having added at least one
        // entry to sessionFlow.
        tags[2] = TuplesKt.to("Last Activity", CollectionsKt.last(this.owner.owner.sessionFlow));
        defaultLogger.info("Session", "SessionFlow was updated due to activity resume", tags);
    }
}
