/*
 * Provider that builds a new EventStore on each get call, first resolving the Moshi wrapper,
 * config manager and Context from their providers.
 */
package ir.dorravo.dispatch;

import android.content.Context;

import ir.dorravo.bootstrap.ConfigManager;
import ir.dorravo.bootstrap.MoshiWrapper;

import javax.inject.Provider;

public final class EventStoreFactory implements Provider {
    public final Provider<MoshiWrapper> moshiProvider;
    public final Provider<ConfigManager> configProvider;
    public final Provider<Context> contextProvider;

    public EventStoreFactory(Provider<MoshiWrapper> moshiProvider, Provider<ConfigManager> configProvider, Provider<Context> contextProvider) {
        this.moshiProvider = moshiProvider;
        this.configProvider = configProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        MoshiWrapper moshi = moshiProvider.get();
        ConfigManager configManager = configProvider.get();
        Context context = contextProvider.get();
        // Building a store opens its preferences file and starts its persist pipeline, so each get
        // call sets up a separate store with its own pipeline.
        return new EventStore(moshi, configManager, context);
    }
}
