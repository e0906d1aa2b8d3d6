package ir.dorravo.location;

import android.content.Context;

public final class PackageHelperFactory implements j.a.a {
    public final j.a.a<Context> contextProvider;

    public PackageHelperFactory(j.a.a<Context> contextProvider) {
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
