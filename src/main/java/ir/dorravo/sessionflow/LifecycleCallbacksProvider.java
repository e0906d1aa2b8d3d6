/*
 * Each get() call asks its j.a.a source for an ActivityResumeMonitor and wraps it in a new
 * MetrixLifecycleCallbacks; nothing is cached here.
 */
package ir.dorravo.sessionflow;

public final class LifecycleCallbacksProvider implements j.a.a {
    public LifecycleCallbacksProvider(j.a.a<ActivityResumeMonitor> appLifecycleListener) {
        this.appLifecycleListenerProvider = appLifecycleListener;
    }

    public final j.a.a<ActivityResumeMonitor> appLifecycleListenerProvider;

    @Override
    public final Object get() {
        ActivityResumeMonitor appLifecycleListener = appLifecycleListenerProvider.get();
        return new MetrixLifecycleCallbacks(appLifecycleListener);
    }
}
