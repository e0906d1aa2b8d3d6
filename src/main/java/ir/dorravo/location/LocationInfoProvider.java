package ir.dorravo.location;

import javax.inject.Provider;

/**
 * Despite its name, this provider builds a DeviceIdentifier. It creates a new instance on every
 * get().
 */
public final class LocationInfoProvider implements Provider {
    public final Provider<ApplicationInfo2> applicationInfoProvider;

    public LocationInfoProvider(Provider<ApplicationInfo2> applicationInfoProvider) {
        this.applicationInfoProvider = applicationInfoProvider;
    }

    @Override
    public Object get() {
        return new DeviceIdentifier(this.applicationInfoProvider.get());
    }
}
