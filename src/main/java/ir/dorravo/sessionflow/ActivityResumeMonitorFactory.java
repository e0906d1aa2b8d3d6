/*
 * Provider that builds a new ActivityResumeMonitor on every get, passing the ConfigManager its own
 * provider returns at that moment. It keeps no instance between calls.
 */
package ir.dorravo.sessionflow;

import ir.dorravo.bootstrap.ConfigManager;

import javax.inject.Provider;

public final class ActivityResumeMonitorFactory implements Provider {
    public final Provider<ConfigManager> metrixConfigProvider;

    public ActivityResumeMonitorFactory(Provider<ConfigManager> metrixConfigProvider) {
        this.metrixConfigProvider = metrixConfigProvider;
    }

    @Override
    public Object get() {
        return new ActivityResumeMonitor(this.metrixConfigProvider.get());
    }
}
