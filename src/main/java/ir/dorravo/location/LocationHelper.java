/*
 * Reads the device's newest last-known location and reverse-geocodes it into an address, but only
 * if the app holds a location permission. getLocation checks permissions and asks the
 * LocationManager, supplied by locationManagerLazy, for every enabled provider's last fix. It
 * keeps the newest fix and builds a LocationInfo from its coordinates, adding a
 * LocationAddressInfo when the Geocoder returns a result. No fresh location request is made, so a
 * null result means either no permission or no stored fix.
 */
package ir.dorravo.location;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import ir.dorravo.location.logging.DefaultLogger;

import java.util.List;
import java.util.Locale;

public final class LocationHelper {
    public final Context context;
    /**
     * Its getValue supplies the LocationManager that LocationManagerProvider.a fetches. That value
     * can be null, so each use checks it.
     */
    public final k.f_2 locationManagerLazy;

    public LocationHelper(Context context) {
        k.d0.d.i_2.c(context, "context");
        this.context = context;
        final class LocationManagerProvider extends k.d0.d.j_2 implements k.d0.c.a {
            public LocationManagerProvider() {
                super(0);
            }

            @Override
            public Object a() {
                // getSystemService can return null, which getLocation treats the same as having no
                // providers.
                return (LocationManager) LocationHelper.this.context.getSystemService("location");
            }
        }
        this.locationManagerLazy = k.h_2.b(new LocationManagerProvider());
    }

    public final LocationInfo getLocation() {
        Location location;
        Context context = this.context;
        k.d0.d.i_2.c(context, "context");
        String permission = "android.permission.ACCESS_COARSE_LOCATION";
        k.d0.d.i_2.c(permission, "permission");
        // Either the coarse or the fine permission is enough.
        boolean hasCoarsePermission = context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        boolean hasLocationPermission = true;
        if (!hasCoarsePermission) {
            Context context2 = this.context;
            k.d0.d.i_2.c(context2, "context");
            String permission2 = "android.permission.ACCESS_FINE_LOCATION";
            k.d0.d.i_2.c(permission2, "permission");
            if (context2.checkCallingOrSelfPermission(permission2) != PackageManager.PERMISSION_GRANTED) {
                hasLocationPermission = false;
            }
        }
        if (hasLocationPermission) {
            LocationManager lm = (LocationManager) this.locationManagerLazy.getValue();
            // getProviders(true) lists only enabled providers. A null manager skips the loop and
            // leaves location null.
            Iterable<String> iterator = lm != null ? lm.getProviders(true) : null;
            location = null;
            if (iterator != null) {
                // Keep the most recent last known location over all enabled providers.
                for (String provider : iterator) {
                    LocationManager lm2 = (LocationManager) this.locationManagerLazy.getValue();
                    Location lastKnown = lm2 != null ? lm2.getLastKnownLocation(provider) : null;
                    if (lastKnown != null) {
                        DefaultLogger.INSTANCE.debug("Location", "retrieved last known location", k.s.a("Provider", provider), k.s.a("location", lastKnown.getLatitude() + ", " + lastKnown.getLongitude()));
                        // The newest fix wins by time: a gps fix at 1000 and a network fix at 2000
                        // picks network. On equal times the earlier provider stays, because the
                        // comparison is strict.
                        if (location == null || lastKnown.getTime() > location.getTime()) {
                            location = lastKnown;
                        }
                    }
                }
            }
        } else {
            location = null;
        }
        LocationInfo locationInfo = null;
        if (location != null) {
            Geocoder geocoder = new Geocoder(this.context, Locale.getDefault());
            // This starting value is kept if the geocoder throws, and the isEmpty check below then
            // decides whether an address is built.
            List addresses = k.y.j_2.e();
            try {
                // Asks for at most one address. The geocoder may need a network lookup and can
                // throw, and any Exception is logged here rather than rethrown.
                List<Address> fromLocation = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                k.d0.d.i_2.b(fromLocation, "gcd.getFromLocation(\n   \u2026tude, 1\n                )");
                addresses = fromLocation;
            } catch (Exception throwable) {
                DefaultLogger.INSTANCE.errorMessage("Location", "Error trying to get location addresses", k.s.a("message", throwable.getLocalizedMessage()));
            }
            Double valueOf = location.getLatitude();
            Double valueOf2 = location.getLongitude();
            LocationAddressInfo locationAddressInfo = null;
            // Only the first address is used. Without one, LocationInfo carries the coordinates
            // and a null address.
            if (addresses != null && !addresses.isEmpty()) {
                Address address = (Address) addresses.get(0);
                locationAddressInfo = new LocationAddressInfo(address.getFeatureName(), address.getAdminArea(), address.getSubAdminArea(), address.getLocality(), address.getSubLocality(), address.getThoroughfare(), address.getSubThoroughfare(), address.getPremises(), address.getPostalCode(), address.getCountryCode(), address.getCountryName(), address.getLatitude(), address.getLongitude());
            }
            locationInfo = new LocationInfo(valueOf, valueOf2, locationAddressInfo);
        }
        return locationInfo;
    }
}
