/*
 * Records an activity start in the SessionManager's flow when called. An empty flow begins a new
 * session: the activity is added, the UserSession is initialized and, only while the persisted
 * first-session flag is true, a SESSION_START event is sent at IMMEDIATE priority. A name that
 * differs from the last entry appends a new entry, while the same name refreshes that entry's
 * lastResumeTime and saves the flow.
 */
package ir.dorravo.sessionflow;

import ir.dorravo.bootstrap.SchedulerUtils;
import ir.dorravo.dispatch.EventDispatcher;
import ir.dorravo.dispatch.MessageSender;
import ir.dorravo.location.Duration;
import ir.dorravo.location.PreferenceProperty;
import ir.dorravo.location.ids.IdGenerator;
import ir.dorravo.messaging.EventType;
import ir.dorravo.messaging.SendPriority;
import ir.dorravo.messaging.SessionStartEvent;

import java.util.concurrent.Callable;

import k.d0.d.i_2;
import k.w;
import k.y.j_2;

public final class SessionStartTask<V> implements Callable<Object> {

    public SessionStartTask(SessionManager sessionManager, String activityName) {
        this.sessionManager = sessionManager;
        this.activityName = activityName;
    }

    public final SessionManager sessionManager;
    public final String activityName;

    @Override
    public Object call() {
        if (this.sessionManager.sessionFlow.isEmpty()) {
            SessionManager.addActivityToSession(this.sessionManager, this.activityName);
            SessionManager sessionManager = this.sessionManager;
            sessionManager.sessionIdProvider.ensureInitialized();
            EventDispatcher eventDispatcher = sessionManager.eventCourier;
            PreferenceProperty firstSessionProperty = sessionManager.firstSession;
            // Index 0 is the firstSession descriptor, used for both the read and the write below.
            k.g0.f_2[] KPropertyArray = SessionManager.propertyDelegates;
            if ((Boolean)firstSessionProperty
                    .getValue(sessionManager, KPropertyArray[0])) {
                MessageSender messageSender = eventDispatcher.messageSender;
                String eventId = IdGenerator.generateId(12);
                // ensureInitialized runs before both sessionId and getSessionNumber are read from
                // the dispatcher's UserSession.
                UserSession idSession = eventDispatcher.userSession;
                idSession.ensureInitialized();
                String sessionId = idSession.sessionId;
                UserSession numberSession = eventDispatcher.userSession;
                numberSession.ensureInitialized();
                int sessionNumber = numberSession.getSessionNumber();
                Duration time = SchedulerUtils.now();
                SendPriority priority = SendPriority.IMMEDIATE;
                EventType type = EventType.SESSION_START;
                MessageSender.sendDefault(messageSender,
                        new SessionStartEvent(type, eventId, sessionId, sessionNumber, time, priority), false, 2);
            }
            // Runs for every start that finds the flow empty, so the flag becomes false after the
            // first one whether or not an event was sent.
            sessionManager.firstSession
                    .setValue(sessionManager, KPropertyArray[0], false);
        } else if (!i_2.a(j_2.q(this.sessionManager.sessionFlow)
                        .name, this.activityName)) {
            // A new name is appended even if it appeared earlier in the flow, so returning to an
            // activity after visiting another gives it a second entry.
            SessionManager.addActivityToSession(this.sessionManager, this.activityName);
        } else if (i_2.a(j_2.q(this.sessionManager.sessionFlow)
                               .name, this.activityName)) {
            // Only the resume time moves and the entry's duration is kept, so finishActivity later
            // adds just the time since this moment.
            j_2.q(this.sessionManager.sessionFlow).lastResumeTime = SchedulerUtils.now();
            this.sessionManager.sessionFlow.save();
        } else {
            return h.b.l.b.b.c();
        }
        return w.a;
    }

}
