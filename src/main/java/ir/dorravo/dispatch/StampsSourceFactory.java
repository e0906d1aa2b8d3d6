/*
 * Provider that returns a new StampsSource on every get; Holder keeps one shared factory.
 */
package ir.dorravo.dispatch;

import javax.inject.Provider;

public final class StampsSourceFactory implements Provider {
    @Override
    public Object get() {
        return new StampsSource();
    }

    public static final class Holder {
        public static final StampsSourceFactory INSTANCE = new StampsSourceFactory();
    }
}
