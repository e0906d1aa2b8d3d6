/*
 * When called, passes the SessionManager's sessionFlow and its persisted activityPauseTime, read
 * through propertyDelegates[1], to the EventDispatcher's sendSessionStop, then returns w.a. The
 * pause time is read at call time, not when the task is created.
 */
package ir.dorravo.sessionflow;

import ir.dorravo.location.Duration;

import java.util.concurrent.Callable;

import k.w;

public final class SessionEndTask<V> implements Callable<Object> {

    public SessionEndTask(SessionManager sessionManager) {
        this.sessionManager = sessionManager;
    }

    public final SessionManager sessionManager;

    @Override
    public Object call() {
        SessionManager sessionManager = this.sessionManager;
        sessionManager.eventCourier.sendSessionStop(sessionManager.sessionFlow,
                                                    (Duration)sessionManager.activityPauseTime
                                                            .getValue(sessionManager, SessionManager.propertyDelegates[1]));
        return w.a;
    }

}
