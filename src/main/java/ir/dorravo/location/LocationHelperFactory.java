package ir.dorravo.location;

import android.content.Context;

public final class LocationHelperFactory implements j.a.a {
    public final j.a.a<Context> contextProvider;

    public LocationHelperFactory(j.a.a<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public Object get() {
        // Returns a new LocationHelper on every call, with the context taken from the provider
        // each time.
        return new LocationHelper(this.contextProvider.get());
    }
}
