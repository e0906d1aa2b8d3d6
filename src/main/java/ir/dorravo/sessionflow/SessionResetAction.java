/*
 * Resets session state between sessions. It empties the session flow and the monitor's recorded
 * activities. It marks the session number as pending, so the next startNewSession makes a new id
 * and number. It saves the last activityPauseTime as lastSessionEndTime.
 */
package ir.dorravo.sessionflow;

import io.reactivex.rxjava3.functions.Action;
import ir.dorravo.location.Duration;

public final class SessionResetAction implements Action {
    public final SessionManager owner;

    public SessionResetAction(SessionManager sessionManager) {
        this.owner = sessionManager;
    }

    @Override
    public final void run() {
        this.owner.sessionFlow.clear();
        // Clearing this lets the first resume of the next session pass the duplicate filter, even
        // if it repeats the last activity.
        this.owner.appLifecycleListener.recordedActivities.clear();
        SessionManager sessionManager = this.owner;
        sessionManager.sessionIdProvider.isSessionNumberPending = true;
        LastSessionHolder lastSessionHolder = sessionManager.lastSessionHolder;
        Duration activityPauseTime = (Duration) sessionManager.activityPauseTime.getValue(sessionManager, SessionManager.propertyDelegates[1]);
        lastSessionHolder.lastSessionEndTime.setValue(lastSessionHolder, LastSessionHolder.propertyDelegates[0], activityPauseTime);
    }
}
