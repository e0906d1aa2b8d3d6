/*
 * Writes a trace entry after an activity's duration was updated. It attaches the session id and
 * number, and the name and duration of the newest entry in the owner's sessionFlow.
 * ActivityEndFlow runs it only when finishActivity completes.
 */
package ir.dorravo.sessionflow;

import io.reactivex.rxjava3.functions.Action;
import ir.dorravo.location.logging.DefaultLogger;
import ir.dorravo.location.logging.Logger;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;

public final class ActivityDurationLogger implements Action {
    public final ActivityEndFlow owner;

    public ActivityDurationLogger(ActivityEndFlow activityEndFlow) {
        this.owner = activityEndFlow;
    }

    @Override
    public final void run() {
        Logger defaultLogger = DefaultLogger.INSTANCE;
        Pair[] tags = new Pair[4];
        UserSession sessionIdProvider = this.owner.owner.sessionIdProvider;
        // Makes sure a session id and number exist before tagging; repeat calls within a started
        // session change nothing.
        sessionIdProvider.startNewSession();
        tags[0] = TuplesKt.to("Session Id", sessionIdProvider.sessionId);
        sessionIdProvider = this.owner.owner.sessionIdProvider;
        sessionIdProvider.startNewSession();
        tags[1] = TuplesKt.to("Session Number", Integer.valueOf(sessionIdProvider.getSessionNumber()));
        // CollectionsKt.last throws on an empty list, so this relies on sessionFlow holding at
        // least one entry when the update completes.
        tags[2] = TuplesKt.to("Activity", CollectionsKt.last(this.owner.owner.sessionFlow).name);
        tags[3] = TuplesKt.to("Duration", CollectionsKt.last(this.owner.owner.sessionFlow).duration);
        defaultLogger.trace("Session", "Activity duration was updated in the sessionFlow", tags);
    }
}
