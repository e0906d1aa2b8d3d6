package ir.dorravo.location;

import android.content.Context;

import javax.inject.Provider;

public final class PackageHelperFactory implements Provider {
    public final Provider<Context> contextProvider;

    public PackageHelperFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    /**
     * Returns a new PackageHelper on every call, with the context taken from the provider each
     * time.
     */
    public Object get() {
        return new PackageHelper(this.contextProvider.get());
    }
}
