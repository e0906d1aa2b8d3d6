/*
 * Appends one activity name to the monitor's recordedActivities when called. ActivityResumeMonitor
 * wraps it in Completable.fromCallable for each resume that passes its duplicate filter.
 */
package ir.dorravo.sessionflow;

import java.util.concurrent.Callable;

public final class ActivityNameRecorder<V> implements Callable<Object> {
    public final ActivityResumeMonitor monitor;
    public final String activityName;

    public ActivityNameRecorder(ActivityResumeMonitor monitor, String activityName) {
        this.monitor = monitor;
        this.activityName = activityName;
    }

    @Override
    public Object call() {
        return this.monitor.recordedActivities.add(this.activityName);
    }
}
