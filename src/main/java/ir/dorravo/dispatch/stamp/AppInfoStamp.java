/*
 * Builds the app-info stamp map. A PackageHelper comes from the global component, the package
 * manager supplies this app's PackageInfo, and that is turned into PackageDetails. Those fields,
 * plus fixed SDK and engine strings, are flattened into an eight-entry map. BaseStamp.write calls
 * getData on every write, so the values are read fresh each time.
 */
package ir.dorravo.dispatch.stamp;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import ir.dorravo.bootstrap.SdkGlobals;
import ir.dorravo.di.MetrixComponent;
import ir.dorravo.di.MetrixComponentApi;
import ir.dorravo.location.PackageDetails;
import ir.dorravo.location.PackageHelper;
import ir.dorravo.messaging.stamp.StampType;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

/**
 * Information about the app and the SDK
 */
public final class AppInfoStamp extends BaseStamp {
    public static final AppInfoStamp INSTANCE = new AppInfoStamp();
    public static final StampType stampType = StampType.APP_INFO_STAMP;

    @Override
    public StampType getMessageType() {
        return stampType;
    }

    @Override
    public Map<String, Object> getData() {
        MetrixComponentApi metrixComponent = SdkGlobals.metrixComponent;
        // Package details come from the application context of the provided PackageHelper
        // instance.
        PackageHelper packageHelper = ((MetrixComponent) metrixComponent).applicationInfoProvider.get();
        String packageName = packageHelper.context.getPackageName();
        PackageManager packageManager = packageHelper.context.getPackageManager();
        // Starts null so that a NameNotFoundException from getPackageInfo leaves the
        // package-derived entries below (versionName, packageName, fit, lut, installer) null
        // instead of failing the whole stamp.
        PackageDetails packageDetails = null;
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            packageDetails = packageHelper.getPackageDetails(packageInfo);
        } catch (PackageManager.NameNotFoundException e) {
            // package details stay null
        }
        // versionCode goes through the Kotlin default-argument bridge with mask 1, so its first
        // parameter takes its declared default rather than the null passed here; it is computed
        // even when packageDetails is null.
        return MapsKt.mapOf(
                TuplesKt.to("versionCode", PackageHelper.getVersionCode$default(packageHelper, null, 1)),
                TuplesKt.to("versionName", packageDetails != null ? packageDetails.versionName : null),
                TuplesKt.to("packageName", packageDetails != null ? packageDetails.packageName : null),
                TuplesKt.to("sdkVersion", "1.1.5"),
                TuplesKt.to("fit", packageDetails != null ? packageDetails.firstInstallTime : null),
                TuplesKt.to("lut", packageDetails != null ? packageDetails.lastUpdateTime : null),
                TuplesKt.to("engineName", "android"),
                TuplesKt.to("installer", packageDetails != null ? packageDetails.installer : null)
        );
    }
}
