/*
 * Serializes SdkSettings.globalAttributes as it stands at write time, since BaseStamp.write calls
 * getData on every write.
 */
package ir.dorravo.dispatch.stamp;

import ir.dorravo.SdkSettings;
import ir.dorravo.bootstrap.SdkGlobals;
import ir.dorravo.di.MetrixComponent;
import ir.dorravo.di.MetrixComponentApi;
import ir.dorravo.messaging.stamp.StampType;

import java.util.Map;

/**
 * Global attributes kept in the SDK settings
 */
public final class UserGlobalAttributesStamp extends BaseStamp {
    public static final UserGlobalAttributesStamp INSTANCE = new UserGlobalAttributesStamp();
    public static final StampType stampType = StampType.USER_GLOBAL_ATTRIBUTES_STAMP;

    @Override
    public StampType getMessageType() {
        return stampType;
    }

    @Override
    public Map<String, Object> getData() {
        MetrixComponentApi metrixComponent = SdkGlobals.metrixComponent;
        SdkSettings sdkSettings = ((MetrixComponent) metrixComponent).getStorage();
        // The map itself is returned, with no copy made here; the raw Map cast only retypes it to
        // Map<String, Object> without checking its entries, so whatever values it holds go to the
        // JSON writer.
        return (Map<String, Object>) (Map) sdkSettings.globalAttributes;
    }
}
