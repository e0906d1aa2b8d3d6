package ir.dorravo.sessionflow;

import android.content.Context;

import ir.dorravo.bootstrap.ConfigManager;
import ir.dorravo.dispatch.EventDispatcher;
import ir.dorravo.location.PreferenceStore;

import javax.inject.Provider;

/**
 * Provider that constructs a new SessionManager on each get call. The providers are passed in the
 * order the constructor expects.
 */
public final class SessionManagerFactory implements Provider {
    public SessionManagerFactory(Provider<EventDispatcher> eventDispatcher, Provider<ConfigManager> metrixConfig,
            Provider<ActivityResumeMonitor> appLifecycleListener, Provider<UserSession> sessionProvider,
            Provider<Context> context, Provider<LastSessionHolder> lastSessionHolder,
            Provider<PreferenceStore> preferenceStore) {
        this.eventCourierProvider = eventDispatcher;
        this.metrixConfigProvider = metrixConfig;
        this.appLifecycleListenerProvider = appLifecycleListener;
        this.sessionIdProviderProvider = sessionProvider;
        this.contextProvider = context;
        this.lastSessionHolderProvider = lastSessionHolder;
        this.metrixStorageProvider = preferenceStore;
    }

    public final Provider<EventDispatcher> eventCourierProvider;
    public final Provider<ConfigManager> metrixConfigProvider;
    public final Provider<ActivityResumeMonitor> appLifecycleListenerProvider;
    public final Provider<UserSession> sessionIdProviderProvider;
    public final Provider<Context> contextProvider;
    public final Provider<LastSessionHolder> lastSessionHolderProvider;
    public final Provider<PreferenceStore> metrixStorageProvider;

    @Override
    public final Object get() {
        EventDispatcher eventCourier = eventCourierProvider.get();
        ConfigManager metrixConfig = metrixConfigProvider.get();
        ActivityResumeMonitor appLifecycleListener = appLifecycleListenerProvider.get();
        UserSession sessionIdProvider = sessionIdProviderProvider.get();
        Context context = contextProvider.get();
        LastSessionHolder lastSessionHolder = lastSessionHolderProvider.get();
        PreferenceStore preferenceStore = metrixStorageProvider.get();
        // Each SessionManager reads the same preference keys, so separate instances share
        // persisted state.
        return new SessionManager(eventCourier, metrixConfig, appLifecycleListener,
                sessionIdProvider, context, lastSessionHolder, preferenceStore);
    }
}
