/*
 * Runs after each activity end flow finishes or fails. It sets SessionFlags.firstSession to false,
 * stores the current time as the manager's activityPauseTime, then pushes false into
 * sessionEndSubject.
 */
package ir.dorravo.sessionflow;

import io.reactivex.rxjava3.functions.Action;
import ir.dorravo.core.Utils;
import ir.dorravo.location.Duration;

public final class SessionFlowStopAction implements Action {
    public final ActivityEndFlow owner;

    public SessionFlowStopAction(ActivityEndFlow activityEndFlow) {
        this.owner = activityEndFlow;
    }

    @Override
    public final void run() {
        SessionFlags.firstSession = false;
        SessionManager sessionManager = this.owner.owner;
        Duration now = Utils.now();
        // SessionResetAction later copies this value into lastSessionEndTime, so it marks when the
        // last activity stopped.
        sessionManager.activityPauseTime.setValue(sessionManager, SessionManager.propertyDelegates[1], now);
        this.owner.owner.sessionEndSubject.accept(Boolean.FALSE);
    }
}
