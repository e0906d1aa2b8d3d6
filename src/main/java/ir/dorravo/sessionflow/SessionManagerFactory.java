/*
 * Creates a new SessionManager on each get() call from seven injected j.a.a sources, asking each
 * once in constructor order: EventDispatcher, ConfigManager, ActivityResumeMonitor, UserSession,
 * Context, LastSessionHolder and PreferenceStore. Nothing is cached, so two calls yield two
 * managers that share state only through the objects the sources return, such as a common
 * PreferenceStore whose keys both would read and write.
 */
package ir.dorravo.sessionflow;

import android.content.Context;

import ir.dorravo.bootstrap.ConfigManager;
import ir.dorravo.dispatch.EventDispatcher;
import ir.dorravo.location.PreferenceStore;

public final class SessionManagerFactory implements j.a.a {
    public SessionManagerFactory(j.a.a<EventDispatcher> eventDispatcher, j.a.a<ConfigManager> metrixConfig,
            j.a.a<ActivityResumeMonitor> appLifecycleListener, j.a.a<UserSession> sessionProvider,
            j.a.a<Context> context, j.a.a<LastSessionHolder> lastSessionHolder,
            j.a.a<PreferenceStore> preferenceStore) {
        this.eventCourierProvider = eventDispatcher;
        this.metrixConfigProvider = metrixConfig;
        this.appLifecycleListenerProvider = appLifecycleListener;
        this.sessionIdProviderProvider = sessionProvider;
        this.contextProvider = context;
        this.lastSessionHolderProvider = lastSessionHolder;
        this.metrixStorageProvider = preferenceStore;
    }

    public final j.a.a<EventDispatcher> eventCourierProvider;
    public final j.a.a<ConfigManager> metrixConfigProvider;
    public final j.a.a<ActivityResumeMonitor> appLifecycleListenerProvider;
    public final j.a.a<UserSession> sessionIdProviderProvider;
    public final j.a.a<Context> contextProvider;
    public final j.a.a<LastSessionHolder> lastSessionHolderProvider;
    public final j.a.a<PreferenceStore> metrixStorageProvider;

    @Override
    public final Object get() {
        EventDispatcher eventCourier = eventCourierProvider.get();
        ConfigManager metrixConfig = metrixConfigProvider.get();
        ActivityResumeMonitor appLifecycleListener = appLifecycleListenerProvider.get();
        UserSession sessionIdProvider = sessionIdProviderProvider.get();
        Context context = contextProvider.get();
        LastSessionHolder lastSessionHolder = lastSessionHolderProvider.get();
        PreferenceStore preferenceStore = metrixStorageProvider.get();
        // Arguments follow SessionManager's constructor order; the UserSession fills the slot that
        // becomes sessionIdProvider.
        return new SessionManager(eventCourier, metrixConfig, appLifecycleListener,
                sessionIdProvider, context, lastSessionHolder, preferenceStore);
    }
}
