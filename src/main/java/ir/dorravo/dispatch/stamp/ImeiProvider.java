/*
 * Zero-argument function that returns the telephony device id when READ_PHONE_STATE is granted and
 * a TelephonyManager is present, and null otherwise; DeviceInfoStamp passes it to
 * SdkSettings.getOrCompute for the imei entry.
 */
package ir.dorravo.dispatch.stamp;

import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import ir.dorravo.location.ConnectionInfo;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ImeiProvider extends Lambda implements Function0 {
    public final ConnectionInfo connectionInfo;

    public ImeiProvider(ConnectionInfo connectionInfo) {
        super(0);
        this.connectionInfo = connectionInfo;
    }

    @Override
    public Object invoke() {
        ConnectionInfo info = connectionInfo;
        try {
            Context context = info.context;
            if (context.checkCallingOrSelfPermission("android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager telephonyManager = info.telephonyManager;
                if (telephonyManager != null) {
                    // Returned as is, without the sanitize step the other providers apply; any
                    // Throwable from the permission check or getDeviceId is swallowed and yields
                    // null.
                    return telephonyManager.getDeviceId();
                }
            }
        } catch (Throwable e) {
            // no IMEI available
        }
        return null;
    }
}
