/*
 * Builds the location-info stamp map from the location helper's current LocationInfo: lat, lon and
 * a nested address map. As a MapStamp, the location is read once per instance, at its first write,
 * and the same map is written after that.
 */
package ir.dorravo.dispatch.stamp;

import ir.dorravo.bootstrap.SdkGlobals;
import ir.dorravo.di.MetrixComponent;
import ir.dorravo.di.MetrixComponentApi;
import ir.dorravo.location.LocationInfo;
import ir.dorravo.messaging.stamp.StampType;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

public final class LocationInfoStamp extends MapStamp {
    public static final LocationInfoStamp INSTANCE = new LocationInfoStamp();
    public static final StampType stampType = StampType.LOCATION_INFO_STAMP;

    @Override
    public StampType getMessageType() {
        return stampType;
    }

    @Override
    public Map<String, Object> getData() {
        MetrixComponentApi metrixComponent = SdkGlobals.metrixComponent;
        LocationInfo locationInfo = ((MetrixComponent) metrixComponent).locationHelperProvider.get().getLocation();
        // A null LocationInfo gives null for all three keys; a location without addressInfo still
        // reports lat and lon, with a null address.
        return MapsKt.mapOf(
                TuplesKt.to("lat", locationInfo != null ? locationInfo.latitude : null),
                TuplesKt.to("lon", locationInfo != null ? locationInfo.longitude : null),
                TuplesKt.to("address", locationInfo != null && locationInfo.addressInfo != null
                        ? locationInfo.addressInfo.toMap()
                        : null)
        );
    }


}
