/*
 * Reports the tracker token and store held in SdkSettings, read fresh on every write because
 * BaseStamp.write calls getData each time.
 */
package ir.dorravo.dispatch.stamp;

import ir.dorravo.SdkSettings;
import ir.dorravo.bootstrap.SdkGlobals;
import ir.dorravo.di.MetrixComponent;
import ir.dorravo.di.MetrixComponentApi;
import ir.dorravo.messaging.stamp.StampType;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

/**
 * Tracker token and store from the SDK settings
 */
public final class SystemAttributesStamp extends BaseStamp {
    public static final SystemAttributesStamp INSTANCE = new SystemAttributesStamp();
    public static final StampType stampType = StampType.SYSTEM_ATTRIBUTES_STAMP;

    @Override
    public StampType getMessageType() {
        return stampType;
    }

    @Override
    public Map<String, Object> getData() {
        MetrixComponentApi metrixComponent = SdkGlobals.metrixComponent;
        SdkSettings sdkSettings = ((MetrixComponent) metrixComponent).getStorage();
        // An empty string is reported as null, so a trackerToken of "" serializes as null while
        // "abc" goes through unchanged; both fields must be non-null, since length() is called on
        // them.
        return MapsKt.mapOf(
                TuplesKt.to("trackerToken", sdkSettings.trackerToken.length() > 0 ? sdkSettings.trackerToken : null),
                TuplesKt.to("store", sdkSettings.store.length() > 0 ? sdkSettings.store : null)
        );
    }
}
