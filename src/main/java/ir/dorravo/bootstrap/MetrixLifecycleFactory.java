package ir.dorravo.bootstrap;

import android.content.Context;

import javax.inject.Provider;

/**
 * Builds a new lifecycle on every get, each with its own relays.
 */
public final class MetrixLifecycleFactory implements Provider<MetrixLifecycle> {
    public final Provider<Context> contextProvider;

    public MetrixLifecycleFactory(
            Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public MetrixLifecycle get() {
        return new MetrixLifecycle(contextProvider.get());
    }
}
