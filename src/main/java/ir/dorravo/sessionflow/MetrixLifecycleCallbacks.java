/*
 * Receives Android activity lifecycle events and forwards three of them to an
 * ActivityResumeMonitor. Creation goes to the monitor's onActivityCreated, while resume and pause
 * pass the activity's simple class name to activityResumedRelay.e and activityPausedRelay.e. The
 * remaining callbacks do nothing beyond the i_2.c calls. Each forwarding callback catches any
 * Throwable, logs it and hands it to the CrashReporter from ComponentHolder.coreComponent when one
 * exists, instead of rethrowing it into the host app.
 */
package ir.dorravo.sessionflow;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import ir.dorravo.bootstrap.ComponentHolder;
import ir.dorravo.crash.CrashReporter;
import ir.dorravo.di.CoreComponent;
import ir.dorravo.di.CoreComponentImpl;
import ir.dorravo.location.logging.DefaultLogger;
import ir.dorravo.utils.MetrixUnhandledException;

import k.d0.d.i_2;

public final class MetrixLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    public MetrixLifecycleCallbacks(ActivityResumeMonitor metrixAppLifecycleListener) {
        i_2.c(metrixAppLifecycleListener, "metrixAppLifecycleListener");
        this.appLifecycleListener = metrixAppLifecycleListener;
    }

    public final ActivityResumeMonitor appLifecycleListener;

    /**
     * Android calls these callbacks on the main thread, so slow work in the monitor's creation
     * hook delays the activity.
     */
    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        i_2.c(activity, "activity");
        try {
            DefaultLogger.INSTANCE.trace("Session", "Activity " + activity.getClass().getSimpleName() + " was created.");
            appLifecycleListener.onActivityCreated(activity);
        } catch (Throwable e) {
            // Catching Throwable rather than Exception means Errors raised by the monitor are
            // handled here too, not thrown back into Android's callback dispatch.
            DefaultLogger.INSTANCE.error(new StringBuilder().append("Unhandled error occurred in AnalyticsKit ")
                    .append("Main Thread").toString(), new MetrixUnhandledException(e));
            // When coreComponent is null, or the reporter it yields is null, the error is only
            // logged.
            CoreComponent component = ComponentHolder.coreComponent;
            if (component != null) {
                // The component is cast to CoreComponentImpl to reach crashReporter(), and the
                // result is checked for null before use.
                CrashReporter crashReporter = ((CoreComponentImpl) component).crashReporter();
                if (crashReporter != null) {
                    crashReporter.reportError(e, new StringBuilder().append("Unhandled error occurred in AnalyticsKit ")
                            .append("Main Thread").toString());
                }
            }
        }
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        i_2.c(activity, "activity");
    }

    /**
     * Only the simple class name is passed on, so two activity classes with the same simple name
     * in different packages look identical to the monitor.
     */
    @Override
    public final void onActivityResumed(Activity activity) {
        i_2.c(activity, "activity");
        try {
            DefaultLogger.INSTANCE.trace("Session", "Activity " + activity.getClass().getSimpleName() + " was resumed.");
            appLifecycleListener.activityResumedRelay.e(activity.getClass().getSimpleName());
        } catch (Throwable e) {
            DefaultLogger.INSTANCE.error(new StringBuilder().append("Unhandled error occurred in AnalyticsKit ")
                    .append("Main Thread").toString(), new MetrixUnhandledException(e));
            CoreComponent component = ComponentHolder.coreComponent;
            if (component != null) {
                CrashReporter crashReporter = ((CoreComponentImpl) component).crashReporter();
                if (crashReporter != null) {
                    crashReporter.reportError(e, new StringBuilder().append("Unhandled error occurred in AnalyticsKit ")
                            .append("Main Thread").toString());
                }
            }
        }
    }

    /**
     * Feeds the pause relay with the same simple-name key the resume relay gets, so one activity's
     * resume and its later pause arrive as equal strings.
     */
    @Override
    public final void onActivityPaused(Activity activity) {
        i_2.c(activity, "activity");
        try {
            DefaultLogger.INSTANCE.trace("Session", "Activity " + activity.getClass().getSimpleName() + " was paused.");
            appLifecycleListener.activityPausedRelay.e(activity.getClass().getSimpleName());
        } catch (Throwable e) {
            DefaultLogger.INSTANCE.error(new StringBuilder().append("Unhandled error occurred in AnalyticsKit ")
                    .append("Main Thread").toString(), new MetrixUnhandledException(e));
            CoreComponent component = ComponentHolder.coreComponent;
            if (component != null) {
                CrashReporter crashReporter = ((CoreComponentImpl) component).crashReporter();
                if (crashReporter != null) {
                    crashReporter.reportError(e, new StringBuilder().append("Unhandled error occurred in AnalyticsKit ")
                            .append("Main Thread").toString());
                }
            }
        }
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        i_2.c(activity, "activity");
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        i_2.c(activity, "activity");
        // The bundle is also checked, under the name outState that Android's interface uses for
        // this parameter.
        i_2.c(bundle, "outState");
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        i_2.c(activity, "activity");
    }
}
