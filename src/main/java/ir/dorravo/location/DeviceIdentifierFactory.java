package ir.dorravo.location;

import javax.inject.Provider;

/**
 * Despite its name, this provider builds a DeviceIdentifier. It creates a new instance on every
 * get().
 */
public final class DeviceIdentifierFactory implements Provider {
    public final Provider<PackageHelper> applicationInfoProvider;

    public DeviceIdentifierFactory(Provider<PackageHelper> applicationInfoProvider) {
        this.applicationInfoProvider = applicationInfoProvider;
    }

    @Override
    public Object get() {
        return new DeviceIdentifier(this.applicationInfoProvider.get());
    }
}
