/*
 * Answers questions about the app's own installed package through its Context's PackageManager.
 * These cover the minimum and target SDK, the version code, manifest meta-data, the installer,
 * install times and whether this is a fresh install. The static getters take the helper as a
 * parameter. They return null whenever the PackageManager is missing, the package lookup fails or
 * the data is absent, so callers must handle null rather than an exception.
 */
package ir.dorravo.location;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import ir.dorravo.location.logging.DefaultLogger;

public final class PackageHelper {
    public final Context context;

    // packageName and defaultsMask are ignored; the app's own package is queried.
    public static Integer getMinSdkVersion(PackageHelper appInfo, String packageName, int defaultsMask) {
        PackageManager packageManager = appInfo.context.getPackageManager();
        try {
            // ApplicationInfo.minSdkVersion exists only from API 24, so older devices get null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && packageManager != null) {
                PackageInfo packageInfo = packageManager.getPackageInfo(appInfo.context.getPackageName(), 0);
                if (packageInfo != null) {
                    ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                    if (applicationInfo != null) {
                        return applicationInfo.minSdkVersion;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException unused) {
        }
        return null;
    }

    public static Integer getTargetSdkVersion(PackageHelper appInfo, String packageName, int defaultsMask) {
        PackageManager packageManager = appInfo.context.getPackageManager();
        // Unlike minSdkVersion, targetSdkVersion needs no API-level guard, only a non-null
        // PackageManager.
        if (packageManager != null) {
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(appInfo.context.getPackageName(), 0);
                if (packageInfo != null) {
                    ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                    if (applicationInfo != null) {
                        return applicationInfo.targetSdkVersion;
                    }
                }
            } catch (PackageManager.NameNotFoundException unused) {
            }
        }
        return null;
    }

    public static Long getVersionCode(PackageHelper appInfo, String packageName, int defaultsMask) {
        PackageManager packageManager = appInfo.context.getPackageManager();
        try {
            int versionCode;
            // getLongVersionCode was added in API 28. On API 26 and 27 the call throws
            // NoSuchMethodError, and the catch falls back to the int versionCode.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (packageManager == null) {
                    return null;
                }
                try {
                    PackageInfo packageInfo = packageManager.getPackageInfo(appInfo.context.getPackageName(), 0);
                    if (packageInfo != null) {
                        return packageInfo.getLongVersionCode();
                    }
                    return null;
                } catch (NoSuchMethodError unused) {
                    PackageInfo packageInfo = packageManager.getPackageInfo(appInfo.context.getPackageName(), 0);
                    if (packageInfo == null) {
                        return null;
                    }
                    versionCode = packageInfo.versionCode;
                }
            } else {
                if (packageManager == null) {
                    return null;
                }
                PackageInfo packageInfo = packageManager.getPackageInfo(appInfo.context.getPackageName(), 0);
                if (packageInfo == null) {
                    return null;
                }
                versionCode = packageInfo.versionCode;
            }
            // The int code widens to long, so 42 becomes 42L, and callers see one type on every
            // API level.
            return (long) versionCode;
        } catch (PackageManager.NameNotFoundException unused) {
        }
        return null;
    }

    public static Bundle getMetaData(PackageHelper appInfo, String packageName, int defaultsMask) {
        PackageManager packageManager = appInfo.context.getPackageManager();
        if (packageManager != null) {
            try {
                // Without GET_META_DATA, metaData stays null. A manifest with no meta-data entries
                // also yields null.
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(appInfo.context.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null) {
                    return applicationInfo.metaData;
                }
            } catch (PackageManager.NameNotFoundException unused) {
            }
        }
        return null;
    }

    public final PackageDetails getPackageDetails(PackageInfo info) {
        String packageName = info.packageName;
        String versionName = info.versionName;
        k.d0.d.i_2.b(packageName, "info.packageName");
        k.d0.d.i_2.c(packageName, "packageName");
        String installer;
        try {
            // A null installer and an IllegalArgumentException for an unknown package both yield
            // "direct".
            installer = this.context.getPackageManager().getInstallerPackageName(packageName);
            if (installer == null) {
                installer = "direct";
            }
        } catch (IllegalArgumentException unused) {
            DefaultLogger.INSTANCE.warn("Utils", "Error getting installer source. Setting installer to direct");
            installer = "direct";
        }
        // Install and update times are epoch milliseconds from PackageInfo, boxed into Long.
        Long firstInstallTime = info.firstInstallTime;
        Long lastUpdateTime = info.lastUpdateTime;
        // The label is read from the given info's own ApplicationInfo, so info must carry one.
        String applicationLabel = this.context.getPackageManager().getApplicationLabel(info.applicationInfo).toString();

        return new PackageDetails(packageName, versionName, installer, firstInstallTime, lastUpdateTime, applicationLabel);
    }

    public final boolean isFreshInstall() {
        try {
            PackageInfo packageInfo = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0);
            // Fresh means never updated: equal first-install and last-update times, such as both
            // 1000, give true. A failed lookup also counts as fresh.
            if (packageInfo.firstInstallTime != packageInfo.lastUpdateTime) {
                return false;
            }
            return true;
        } catch (PackageManager.NameNotFoundException unused) {
            return true;
        }
    }

    public PackageHelper(Context context) {
        k.d0.d.i_2.c(context, "context");
        this.context = context;
    }
}
