package ir.dorravo.location;

/**
 * Despite its name, this provider builds a DeviceIdentifier. It creates a new instance on every
 * get().
 */
public final class LocationInfoProvider implements j.a.a {
    public final j.a.a<ApplicationInfo2> applicationInfoProvider;

    public LocationInfoProvider(j.a.a<ApplicationInfo2> applicationInfoProvider) {
        this.applicationInfoProvider = applicationInfoProvider;
    }

    @Override
    public Object get() {
        return new DeviceIdentifier(this.applicationInfoProvider.get());
    }
}
