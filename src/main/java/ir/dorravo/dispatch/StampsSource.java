/*
 * Supplies the stamps attached to outgoing events: one INSTANCE stamp for each StampType constant,
 * in the enum's declaration order. The list is wrapped in a Single that emits it at once. The
 * stamp objects are shared, so the values they carry depend on those stamps, not on this class.
 */
package ir.dorravo.dispatch;

import io.reactivex.rxjava3.core.Single;

import ir.dorravo.dispatch.stamp.AppInfoStamp;
import ir.dorravo.dispatch.stamp.AttributionStamp;
import ir.dorravo.dispatch.stamp.ConfigStamp;
import ir.dorravo.dispatch.stamp.ConnectionInfoStamp;
import ir.dorravo.dispatch.stamp.DeviceInfoStamp;
import ir.dorravo.dispatch.stamp.LocationInfoStamp;
import ir.dorravo.dispatch.stamp.ReferrerInfoStamp;
import ir.dorravo.dispatch.stamp.SimInfoStamp;
import ir.dorravo.dispatch.stamp.SystemAttributesStamp;
import ir.dorravo.dispatch.stamp.UserGlobalAttributesStamp;
import ir.dorravo.dispatch.stamp.UserInfoStamp;
import ir.dorravo.messaging.stamp.Stamp;
import ir.dorravo.messaging.stamp.StampType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

public final class StampsSource {
    /**
     * The list is built eagerly at call time. Each call returns a new list that holds the same
     * stamp objects.
     */
    public final Single<List<Stamp>> getStamps() {
        Iterable iterable = ArraysKt.asIterable(StampType.values());
        Collection<Stamp> collection = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        for (StampType it : (Iterable<StampType>) iterable) {
            Stamp stamp;
            // Stamps are chosen by ordinal, so the StampType constants must stay in this order.
            // For example, ordinal 0 is the attribution stamp, 3 is location and 10 is config.
            // Reordering the enum would attach the wrong stamp to each type without any error.
            switch (it.ordinal()) {
                case 0:
                    stamp = AttributionStamp.INSTANCE;
                    break;
                case 1:
                    stamp = AppInfoStamp.INSTANCE;
                    break;
                case 2:
                    stamp = ReferrerInfoStamp.INSTANCE;
                    break;
                case 3:
                    stamp = LocationInfoStamp.INSTANCE;
                    break;
                case 4:
                    stamp = ConnectionInfoStamp.INSTANCE;
                    break;
                case 5:
                    stamp = DeviceInfoStamp.INSTANCE;
                    break;
                case 6:
                    stamp = SimInfoStamp.INSTANCE;
                    break;
                case 7:
                    stamp = UserInfoStamp.INSTANCE;
                    break;
                case 8:
                    stamp = SystemAttributesStamp.INSTANCE;
                    break;
                case 9:
                    stamp = UserGlobalAttributesStamp.INSTANCE;
                    break;
                case 10:
                    stamp = ConfigStamp.INSTANCE;
                    break;
                // An ordinal above 10, such as one from a constant added to StampType without a
                // matching case, makes getStamps throw NoWhenBranchMatchedException before any
                // Single exists.
                default:
                    throw new NoWhenBranchMatchedException();
            }

            collection.add(stamp);
        }
        // Any failure happens synchronously in getStamps; the returned Single itself never signals
        // an error.
        return Single.just(collection);
    }
}
