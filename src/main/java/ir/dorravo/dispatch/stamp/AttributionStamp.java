/*
 * Reports the current attribution as a four-entry map (source, campaign, adSet, ad). The values
 * come from the session tracker's AttributionHolder and are read again on each write, since
 * BaseStamp.write calls getData every time.
 */
package ir.dorravo.dispatch.stamp;

import ir.dorravo.AttributionData;
import ir.dorravo.AttributionHolder;
import ir.dorravo.bootstrap.SdkGlobals;
import ir.dorravo.di.MetrixComponent;
import ir.dorravo.di.MetrixComponentApi;
import ir.dorravo.messaging.stamp.StampType;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

/**
 * Attribution information
 */
public final class AttributionStamp extends BaseStamp {
    public static final AttributionStamp INSTANCE = new AttributionStamp();
    public static final StampType stampType = StampType.ACQUISITION_INFO_STAMP;

    @Override
    public StampType getMessageType() {
        return stampType;
    }

    @Override
    public Map<String, Object> getData() {
        MetrixComponentApi metrixComponent = SdkGlobals.metrixComponent;
        AttributionHolder attributionHolder = ((MetrixComponent) metrixComponent).getSessionTracker();
        // Reads the holder's delegated attributionData property through its Kotlin delegate's
        // getValue with the matching property reference; the result is used without a null check,
        // so the delegate must yield a non-null AttributionData.
        AttributionData attributionData = (AttributionData) attributionHolder.attributionData$delegate
                .getValue(attributionHolder, AttributionHolder.$$delegatedProperties[1]);
        return MapsKt.mapOf(
                TuplesKt.to("source", attributionData.source()),
                TuplesKt.to("campaign", attributionData.campaign()),
                TuplesKt.to("adSet", attributionData.adSet()),
                TuplesKt.to("ad", attributionData.ad())
        );
    }
}
