/*
 * Provider that builds a new EventDispatcher from six injected providers. Each get call asks every
 * provider for its current instance. Whether dispatchers share a sender, session or config manager
 * therefore depends on how those providers are scoped, not on this class.
 */
package ir.dorravo.dispatch;

import ir.dorravo.SdkSettings;
import ir.dorravo.bootstrap.ConfigManager;
import ir.dorravo.bootstrap.MetrixLifecycle;
import ir.dorravo.sessionflow.LastSessionHolder;
import ir.dorravo.sessionflow.UserSession;

import javax.inject.Provider;

public final class EventDispatcherFactory implements Provider {
    /**
     * Providers are held instead of instances, so none of the collaborators is resolved until get
     * runs.
     */
    public final Provider<MessageSender> messageSenderProvider;
    public final Provider<UserSession> sessionIdProvider;
    public final Provider<MetrixLifecycle> lifecycleProvider;
    public final Provider<ConfigManager> configManagerProvider;
    public final Provider<SdkSettings> sdkSettingsProvider;
    public final Provider<LastSessionHolder> lastSessionHolderProvider;

    public EventDispatcherFactory(
            Provider<MessageSender> messageSenderProvider,
            Provider<UserSession> sessionIdProvider,
            Provider<MetrixLifecycle> lifecycleProvider,
            Provider<ConfigManager> configManagerProvider,
            Provider<SdkSettings> sdkSettingsProvider,
            Provider<LastSessionHolder> lastSessionHolderProvider) {
        this.messageSenderProvider = messageSenderProvider;
        this.sessionIdProvider = sessionIdProvider;
        this.lifecycleProvider = lifecycleProvider;
        this.configManagerProvider = configManagerProvider;
        this.sdkSettingsProvider = sdkSettingsProvider;
        this.lastSessionHolderProvider = lastSessionHolderProvider;
    }

    @Override
    public Object get() {
        // Arguments are passed by position and must follow EventDispatcher's constructor order:
        // sender, session, lifecycle, config, settings, last-session holder. Every call returns a
        // distinct dispatcher.
        return new EventDispatcher(messageSenderProvider.get(),
                sessionIdProvider.get(),
                lifecycleProvider.get(),
                configManagerProvider.get(),
                sdkSettingsProvider.get(),
                lastSessionHolderProvider.get());
    }
}
