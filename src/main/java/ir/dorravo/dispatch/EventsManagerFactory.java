package ir.dorravo.dispatch;

import android.content.Context;

import ir.dorravo.api.ApiService;
import ir.dorravo.AppStateManager;
import ir.dorravo.bootstrap.ConfigManager;
import ir.dorravo.bootstrap.MetrixLifecycle;
import ir.dorravo.bootstrap.MoshiWrapper;

import javax.inject.Provider;

/**
 * Builds a new MessageSender on every get(), pulling a fresh value from each provider.
 */
public final class EventsManagerFactory implements Provider {
    public final Provider<EventStore> storeProvider;
    public final Provider<StampsSource> stampsSourceProvider;
    public final Provider<ConfigManager> configProvider;
    public final Provider<ApiService> metaProvider;
    public final Provider<AppStateManager> metrixProvider;
    public final Provider<Context> contextProvider;
    public final Provider<MetrixLifecycle> headerProvider;
    public final Provider<MoshiWrapper> logicProvider;

    public EventsManagerFactory(
            Provider<EventStore> storeProvider,
            Provider<StampsSource> stampsSourceProvider,
            Provider<ConfigManager> configProvider,
            Provider<ApiService> metaProvider,
            Provider<AppStateManager> metrixProvider,
            Provider<Context> contextProvider,
            Provider<MetrixLifecycle> headerProvider,
            Provider<MoshiWrapper> logicProvider) {
        this.storeProvider = storeProvider;
        this.stampsSourceProvider = stampsSourceProvider;
        this.configProvider = configProvider;
        this.metaProvider = metaProvider;
        this.metrixProvider = metrixProvider;
        this.contextProvider = contextProvider;
        this.headerProvider = headerProvider;
        this.logicProvider = logicProvider;
    }

    @Override
    public Object get() {
        // Argument order must match the MessageSender constructor; several field names do not
        // match their provider types, so go by the declared types, not the names.
        return new MessageSender(storeProvider.get(),
                stampsSourceProvider.get(),
                configProvider.get(),
                metaProvider.get(),
                metrixProvider.get(),
                contextProvider.get(),
                headerProvider.get(),
                logicProvider.get());
    }
}
