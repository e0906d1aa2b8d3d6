/*
 * Provider that creates a new MessageSender on each get call from eight injected providers: store,
 * stamps source, config, API service, app state, Context, lifecycle and Moshi. Holding providers
 * instead of instances defers building those collaborators until get runs. Their scoping decides
 * whether different senders share, for example, one EventStore.
 */
package ir.dorravo.dispatch;

import android.content.Context;

import ir.dorravo.api.ApiService;
import ir.dorravo.AppStateManager;
import ir.dorravo.bootstrap.ConfigManager;
import ir.dorravo.bootstrap.MetrixLifecycle;
import ir.dorravo.bootstrap.MoshiWrapper;

import javax.inject.Provider;

public final class MessageSenderFactory implements Provider {
    public final Provider<EventStore> storeProvider;
    public final Provider<StampsSource> stampsSourceProvider;
    public final Provider<ConfigManager> configProvider;
    public final Provider<ApiService> apiServiceProvider;
    public final Provider<AppStateManager> appStateManagerProvider;
    public final Provider<Context> contextProvider;
    public final Provider<MetrixLifecycle> lifecycleProvider;
    public final Provider<MoshiWrapper> moshiProvider;

    public MessageSenderFactory(
            Provider<EventStore> storeProvider,
            Provider<StampsSource> stampsSourceProvider,
            Provider<ConfigManager> configProvider,
            Provider<ApiService> apiServiceProvider,
            Provider<AppStateManager> appStateManagerProvider,
            Provider<Context> contextProvider,
            Provider<MetrixLifecycle> lifecycleProvider,
            Provider<MoshiWrapper> moshiProvider) {
        this.storeProvider = storeProvider;
        this.stampsSourceProvider = stampsSourceProvider;
        this.configProvider = configProvider;
        this.apiServiceProvider = apiServiceProvider;
        this.appStateManagerProvider = appStateManagerProvider;
        this.contextProvider = contextProvider;
        this.lifecycleProvider = lifecycleProvider;
        this.moshiProvider = moshiProvider;
    }

    @Override
    public Object get() {
        // Arguments are passed by position, so their order must match MessageSender's constructor.
        // If any provider throws, get throws before a sender is built.
        return new MessageSender(storeProvider.get(),
                stampsSourceProvider.get(),
                configProvider.get(),
                apiServiceProvider.get(),
                appStateManagerProvider.get(),
                contextProvider.get(),
                lifecycleProvider.get(),
                moshiProvider.get());
    }
}
