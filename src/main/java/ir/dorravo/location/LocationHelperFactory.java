package ir.dorravo.location;

import android.content.Context;

import javax.inject.Provider;

public final class LocationHelperFactory implements Provider {
    public final Provider<Context> contextProvider;

    public LocationHelperFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public Object get() {
        // Returns a new LocationHelper on every call, with the context taken from the provider
        // each time.
        return new LocationHelper(this.contextProvider.get());
    }
}
