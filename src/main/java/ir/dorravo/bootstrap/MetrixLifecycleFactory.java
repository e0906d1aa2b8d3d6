/*
 * Creates a new MetrixLifecycle, with every relay at false, on each get call, using the Context
 * from its j.a.a field.
 */
package ir.dorravo.bootstrap;

import android.content.Context;

public final class MetrixLifecycleFactory implements j.a.a<MetrixLifecycle> {
    public final j.a.a<Context> contextProvider;

    public MetrixLifecycleFactory(
            j.a.a<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public MetrixLifecycle get() {
        return new MetrixLifecycle(contextProvider.get());
    }
}
