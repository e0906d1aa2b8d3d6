/*
 * Tracks the user's session as a persisted list of SessionActivity entries, each with a name,
 * timestamps and an accumulated duration. It also keeps two persisted preferences, a first-session
 * flag and the last activity pause time, read and written through the descriptors in
 * propertyDelegates. addActivityToSession appends entries, and finishActivity adds the time since
 * the last resume to the final entry once it has checked that entry's name. SessionStartTask and
 * SessionEndTask drive these pieces from outside.
 */
package ir.dorravo.sessionflow;

import android.content.Context;

import f.e.a.b;

import ir.dorravo.bootstrap.ConfigManager;
import ir.dorravo.bootstrap.SchedulerUtils;
import ir.dorravo.dispatch.EventDispatcher;
import ir.dorravo.location.Duration;
import ir.dorravo.location.PersistedCollection;
import ir.dorravo.location.PreferenceProperty;
import ir.dorravo.location.PreferenceStore;
import ir.dorravo.location.logging.DefaultLogger;
import ir.dorravo.session.SessionActivity;
import ir.dorravo.session.SessionException;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import k.d0.d.i_2;
import k.d0.d.l_2;
import k.d0.d.t;

public final class SessionManager {
    /**
     * Index 0 describes firstSession and index 1 activityPauseTime; SessionStartTask and
     * SessionEndTask pick them by these positions, so the order must stay fixed.
     */
    public static final k.g0.f_2[] propertyDelegates;

    static {
        k.g0.f_2[] arr = new k.g0.f_2[2];
        l_2 firstSessionProperty = new l_2(t.a(SessionManager.class),
                "firstSession", "getFirstSession()Z");
        t.b(firstSessionProperty);
        arr[0] = firstSessionProperty;
        l_2 activityPauseTimeProperty = new l_2(t.a(SessionManager.class),
                "activityPauseTime", "getActivityPauseTime()Lir/dorravo/utils/Time;");
        t.b(activityPauseTimeProperty);
        arr[1] = activityPauseTimeProperty;
        propertyDelegates = arr;
    }

    public SessionManager(EventDispatcher eventDispatcher, ConfigManager metrixConfig,
            ActivityResumeMonitor appLifecycleListener, UserSession userSession, Context context,
            LastSessionHolder lastSessionHolder, PreferenceStore preferenceStore) {
        i_2.c(eventDispatcher, "eventCourier");
        i_2.c(metrixConfig, "metrixConfig");
        i_2.c(appLifecycleListener, "appLifecycleListener");
        i_2.c(userSession, "sessionIdProvider");
        i_2.c(context, "context");
        i_2.c(lastSessionHolder, "lastSessionHolder");
        i_2.c(preferenceStore, "metrixStorage");
        this.eventCourier = eventDispatcher;
        this.metrixConfig = metrixConfig;
        this.appLifecycleListener = appLifecycleListener;
        this.sessionIdProvider = userSession;
        this.context = context;
        this.lastSessionHolder = lastSessionHolder;
        // Stored under user_session_flow; finishActivity and SessionStartTask call save() after
        // changing an entry in place, while new entries go in through add alone.
        this.sessionFlow = PreferenceStore.persistedListDefault(preferenceStore, "user_session_flow",
                SessionActivity.class, null, 4);
        // Defaults to true; SessionStartTask sends a start event only while it is true and then
        // sets it to false.
        this.firstSession = preferenceStore.booleanPreference("is_first_session", true);
        this.sessionEndSubject = b.M();
        // Defaults to zero milliseconds; SessionEndTask reads it as the pause time it sends with
        // the session stop.
        this.activityPauseTime = preferenceStore.objectPreference("activity_pause_time", new Duration(
                0,
                TimeUnit.MILLISECONDS), Duration.class);
    }

    public final EventDispatcher eventCourier;
    public final ConfigManager metrixConfig;
    public final ActivityResumeMonitor appLifecycleListener;
    public final UserSession sessionIdProvider;
    public final Context context;
    public final LastSessionHolder lastSessionHolder;
    public final PersistedCollection<SessionActivity> sessionFlow;
    public final PreferenceProperty firstSession;
    public final f.e.a.b<Boolean> sessionEndSubject;
    public final PreferenceProperty activityPauseTime;

    /**
     * Appends an entry whose two timestamps come from separate SchedulerUtils.now() calls and
     * whose duration starts at 0, then logs the whole flow. It does not check for repeats;
     * SessionStartTask decides when to call it.
     */
    public static final void addActivityToSession(SessionManager sessionManager, String activityName) {
        SessionActivity newActivity = new SessionActivity(activityName, SchedulerUtils.now(), SchedulerUtils.now(),
                0);
        sessionManager.sessionFlow.add(newActivity);
        DefaultLogger.INSTANCE
                .trace("Session", "Added a new activity to session", k.s.a("Session", sessionManager.sessionFlow));
    }

    /**
     * Both checks run inside finishActivity itself, failing with a SessionException when the flow
     * is empty or the last entry's name differs. The duration update sits in a Callable given to
     * b.j, so it runs only when that Callable is called, and the flow may have changed by then.
     */
    public final h.b.l.b.b finishActivity(String activityName) {
        h.b.l.b.b completable;
        String nullCheckMessage;
        if (sessionFlow.isEmpty()) {
            completable = h.b.l.b.b.i(new SessionException("SessionFlow is empty",
                    k.s.a("Activity Name", activityName)));
            nullCheckMessage = "Completable.error(Sessio\u2026tyName\n                ))";
        } else if (!i_2.a(k.y.j_2.q(sessionFlow).name, activityName)) {
            // Rejects any name other than the last entry's, reporting both the expected and the
            // actual name.
            completable = h.b.l.b.b.i(new SessionException("Wrong value as last seen activity in sessionFlow",
                    k.s.a("Expected Last Seen Activity", activityName),
                    k.s.a("Last Activity In Session", k.y.j_2.q(sessionFlow).name)));
            nullCheckMessage = "Completable.error(Sessio\u2026).name\n                ))";
        } else {
            completable = h.b.l.b.b.j(new Callable<Object>() {
                // Adds the time since the last resume to the last activity's duration and persists the flow
                public final void addElapsedTime() {
                    SessionActivity activity = k.y.j_2.q(SessionManager.this.sessionFlow);
                    long duration = activity.duration;
                    Duration now = SchedulerUtils.now();
                    Duration lastResumeTime = k.y.j_2.q(SessionManager.this.sessionFlow).lastResumeTime;
                    i_2.c(lastResumeTime, "other");
                    // MILLISECONDS.toMillis(elapsed) below returns elapsed unchanged. For example,
                    // lastResumeTime 10000 ms and now 13500 ms give 3500, so a duration of 2000
                    // becomes 5500.
                    long elapsed = now.toMillis() - lastResumeTime.toMillis();
                    TimeUnit unit = TimeUnit.MILLISECONDS;
                    i_2.c(unit, "timeUnit");
                    activity.duration = duration + unit.toMillis(elapsed);
                    // save() follows the in-place change so the collection records the new
                    // duration.
                    SessionManager.this.sessionFlow.save();
                }

                @Override
                public Object call() {
                    addElapsedTime();
                    return k.w.a;
                }
            });
            nullCheckMessage = "Completable.fromCallable\u2026.save()\n                }";
        }
        i_2.b(completable, nullCheckMessage);
        return completable;
    }
}
