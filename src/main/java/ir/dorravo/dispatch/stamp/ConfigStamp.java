/*
 * Config stamp whose only entry is the wall-clock time in milliseconds when getData runs; since
 * BaseStamp.write calls getData per write, each serialization carries a fresh timestamp.
 */
package ir.dorravo.dispatch.stamp;

import ir.dorravo.messaging.stamp.StampType;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

public final class ConfigStamp extends BaseStamp {
    public static final ConfigStamp INSTANCE = new ConfigStamp();
    public static final StampType stampType = StampType.CONFIG_STAMP;

    @Override
    public StampType getMessageType() {
        return stampType;
    }

    @Override
    public Map<String, Object> getData() {
        return MapsKt.mapOf(
                TuplesKt.to("timestamp", System.currentTimeMillis())
        );
    }
}
