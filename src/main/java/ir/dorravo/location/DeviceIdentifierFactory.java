/*
 * Builds a new DeviceIdentifier on every get() call from whatever the stored PackageHelper
 * provider returns at that moment.
 */
package ir.dorravo.location;

public final class DeviceIdentifierFactory implements j.a.a {
    public final j.a.a<PackageHelper> applicationInfoProvider;

    public DeviceIdentifierFactory(j.a.a<PackageHelper> applicationInfoProvider) {
        this.applicationInfoProvider = applicationInfoProvider;
    }

    @Override
    public Object get() {
        return new DeviceIdentifier(this.applicationInfoProvider.get());
    }
}
