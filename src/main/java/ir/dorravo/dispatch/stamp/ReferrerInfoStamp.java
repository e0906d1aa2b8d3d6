/*
 * Reports referrer data as a four-entry map (available, ibt, referralTime, referrer). The values
 * come from a MetrixApi obtained from the global component each time getData runs, since
 * BaseStamp.write calls it on every write.
 */
package ir.dorravo.dispatch.stamp;

import ir.dorravo.MetrixApi;
import ir.dorravo.ReferrerData;
import ir.dorravo.di.MetrixComponent;
import ir.dorravo.di.MetrixComponentApi;
import ir.dorravo.bootstrap.SdkGlobals;
import ir.dorravo.messaging.stamp.StampType;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

/**
 * Keeps information about referrer
 */
public final class ReferrerInfoStamp extends BaseStamp {
    public static final ReferrerInfoStamp INSTANCE = new ReferrerInfoStamp();
    public static final StampType stampType = StampType.REFERRER_INFO_STAMP;

    @Override
    public StampType getMessageType() {
        return stampType;
    }

    @Override
    public Map<String, Object> getData() {
        MetrixComponentApi metrixComponent = SdkGlobals.metrixComponent;
        MetrixApi metrixApi = ((MetrixComponent) metrixComponent).newMetrixApi();
        // Reads the delegated referrerData property through its Kotlin delegate's getValue; the
        // fields are read without a null check, so the delegate must return a ReferrerData object.
        ReferrerData referrerData = (ReferrerData) metrixApi.referrerData$delegate
                .getValue(metrixApi, MetrixApi.$$delegatedProperties[1]);
        return MapsKt.mapOf(
                TuplesKt.to("available", referrerData.available),
                TuplesKt.to("ibt", referrerData.ibt),
                TuplesKt.to("referralTime", referrerData.referralTime),
                TuplesKt.to("referrer", referrerData.referrer));
    }
}
