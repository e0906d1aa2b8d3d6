/*
 * Gathers OS, hardware, identifier, advertising and screen facts into a 23-entry map for the
 * device-info stamp. getData takes a ConnectionInfo for context-bound lookups and SdkSettings for
 * the identifier providers, fills a fixed-size Pair array slot by slot, and converts it to a map.
 * Lookups that can throw, such as the attribution cursor and the density, are wrapped so that a
 * failure becomes a null value. As a MapStamp, the map is built on the first write and then
 * reused.
 */
package ir.dorravo.dispatch.stamp;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import ir.dorravo.SdkSettings;
import ir.dorravo.bootstrap.SchedulerUtils;
import ir.dorravo.bootstrap.SdkGlobals;
import ir.dorravo.di.MetrixComponent;
import ir.dorravo.di.MetrixComponentApi;
import ir.dorravo.location.ConnectionInfo;
import ir.dorravo.location.ScreenInfo;
import ir.dorravo.messaging.stamp.StampType;

import java.util.Locale;
import java.util.Map;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

/**
 * Information about the device
 */
public final class DeviceInfoStamp extends MapStamp {
    /**
     * Set to SdkGlobals.metrixComponent at the start of every getData; the storage lookup reads it
     * from here, so that assignment must stay before it.
     */
    public static MetrixComponentApi metrixComponent;
    public static final DeviceInfoStamp INSTANCE = new DeviceInfoStamp();
    public static final StampType stampType = StampType.DEVICE_INFO_STAMP;

    @Override
    public StampType getMessageType() {
        return stampType;
    }


    @Override
    public Map<String, Object> getData() {
        MetrixComponentApi component = SdkGlobals.metrixComponent;
        metrixComponent = component;
        ConnectionInfo connectionInfo = ((MetrixComponent) component).connectionInfoProvider.get();
        SdkSettings sdkSettings = ((MetrixComponent) metrixComponent).getStorage();
        // Exactly 23 slots, indexes 0 to 22, all assigned below; adding a key means growing the
        // array, or an unfilled slot leaves a null element in the array passed to mapOf.
        Pair[] pairs = new Pair[23];
        pairs[0] = TuplesKt.to("os", "android");
        pairs[1] = TuplesKt.to("osVersionName", SchedulerUtils.sanitize(Build.VERSION.RELEASE));
        pairs[2] = TuplesKt.to("osVersion", Build.VERSION.SDK_INT);
        Locale locale = Locale.getDefault();
        pairs[3] = TuplesKt.to("deviceLang", SchedulerUtils.sanitize(locale.getDisplayLanguage()));
        // The imei, androidId and macAddress values are not read directly; each is handed as a
        // zero-argument provider to sdkSettings.getOrCompute.
        pairs[4] = TuplesKt.to("imei", sdkSettings.getOrCompute(new ImeiProvider(connectionInfo)));
        pairs[5] = TuplesKt.to("androidId", sdkSettings.getOrCompute(new AndroidIdProvider(connectionInfo)));
        pairs[6] = TuplesKt.to("androidAdId", connectionInfo.advertisingInfo.id);
        pairs[7] = TuplesKt.to("limitAdEnabled", connectionInfo.advertisingInfo.limited);
        String facebookAttributionId;
        try {
            // Queries a fixed content URI for its aid column; a null cursor, an empty cursor or
            // any Throwable leaves the value null, and the cursor is closed on both the found and
            // the empty path.
            Cursor cursor = connectionInfo.context.getContentResolver()
                    .query(Uri.parse("content://com.facebook.katana.provider.AttributionIdProvider"),
                    new String[]{"aid"}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    String aid = cursor.getString(cursor.getColumnIndex("aid"));
                    cursor.close();
                    facebookAttributionId = SchedulerUtils.sanitize(aid);
                } else {
                    cursor.close();
                    facebookAttributionId = null;
                }
            } else {
                facebookAttributionId = null;
            }
        } catch (Throwable e) {
            facebookAttributionId = null;
        }
        pairs[8] = TuplesKt.to("facebookAttributionId", facebookAttributionId);
        String manufacturer = Build.MANUFACTURER;
        // Both vendor ad entries are read only when Build.MANUFACTURER equals the literal compared
        // here, and are null otherwise; for the limit entry, getInt returns the default 2 when the
        // setting is absent.
        pairs[9] = TuplesKt.to("amazonAdvertisingId",
                "Amazon".equals(manufacturer)
                ? SchedulerUtils.sanitize(Settings.Secure.getString(connectionInfo.context.getContentResolver(), "advertising_id")) : null);
        pairs[10] = TuplesKt.to("amazonLimit",
                "Amazon".equals(manufacturer)
                ? Integer.valueOf(Settings.Secure.getInt(connectionInfo.context.getContentResolver(), "limit_ad_tracking", 2)) : null);
        pairs[11] = TuplesKt.to("model", SchedulerUtils.sanitize(Build.MODEL));
        pairs[12] = TuplesKt.to("brand", SchedulerUtils.sanitize(Build.BRAND));
        pairs[13] = TuplesKt.to("manufacturer", SchedulerUtils.sanitize(manufacturer));
        pairs[14] = TuplesKt.to("board", SchedulerUtils.sanitize(Build.BOARD));
        pairs[15] = TuplesKt.to("product", SchedulerUtils.sanitize(Build.PRODUCT));
        pairs[16] = TuplesKt.to("designName", SchedulerUtils.sanitize(Build.DEVICE));
        pairs[17] = TuplesKt.to("displayName", SchedulerUtils.sanitize(Build.DISPLAY));
        pairs[18] = TuplesKt.to("bootloaderVersion", SchedulerUtils.sanitize(Build.BOOTLOADER));
        pairs[19] = TuplesKt.to("cpuAbi", connectionInfo.getCpuAbi());
        pairs[20] = TuplesKt.to("macAddress", sdkSettings.getOrCompute(new MacAddressProvider(connectionInfo)));
        pairs[21] = TuplesKt.to("rooted", connectionInfo.isRooted());
        Point point = connectionInfo.getScreenSize();
        Resources resources = connectionInfo.context.getResources();
        // screen size category (1 to 4), null when undefined
        int sizeCategory = resources.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        // Example: a screenLayout of 0x23 masks to 3 and is kept, while an undefined size masks to
        // 0, falls outside 1 to 4 and gives null.
        Integer layoutSize = sizeCategory >= 1 && sizeCategory <= 4 ? Integer.valueOf(sizeCategory) : null;
        Integer width = point.x;
        Integer height = point.y;
        // Stays null if reading the display metrics throws; the Throwable is swallowed so the rest
        // of the screen map is still built.
        Integer densityDpi = null;
        try {
            Resources dpiResources = connectionInfo.context.getResources();
            densityDpi = dpiResources.getDisplayMetrics().densityDpi;
        } catch (Throwable e) {
            // density stays null
        }
        String screenDensity = connectionInfo.getScreenDensity();
        Resources layoutResources = connectionInfo.context.getResources();
        String screenLongness = null;
        // LONG_NO maps to normal and LONG_YES to long; an undefined value (0) matches neither and
        // leaves screenLongness null.
        int longBits = layoutResources.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_LONG_MASK;
        if (longBits != Configuration.SCREENLAYOUT_LONG_NO) {
            if (longBits == Configuration.SCREENLAYOUT_LONG_YES) {
                screenLongness = "long";
            }
        } else {
            screenLongness = "normal";
        }
        pairs[22] = TuplesKt.to("screen",
                new ScreenInfo(layoutSize, width, height, densityDpi, screenDensity, screenLongness).toMap());
        // mapOf over the Pair array keeps the array order, and a repeated key would keep only its
        // last value.
        return MapsKt.mapOf(pairs);
    }
}
