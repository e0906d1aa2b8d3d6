package ir.dorravo.sessionflow;

import javax.inject.Provider;

/**
 * Provider that builds new lifecycle callbacks around the injected resume monitor on each get
 * call.
 */
public final class LifecycleCallbacksProvider implements Provider {
    public LifecycleCallbacksProvider(Provider<ActivityResumeMonitor> appLifecycleListener) {
        this.appLifecycleListenerProvider = appLifecycleListener;
    }

    public final Provider<ActivityResumeMonitor> appLifecycleListenerProvider;

    @Override
    public final Object get() {
        ActivityResumeMonitor appLifecycleListener = appLifecycleListenerProvider.get();
        return new MetrixLifecycleCallbacks(appLifecycleListener);
    }
}
