/*
 * Zero-argument function that returns the Wi-Fi MAC address passed through SchedulerUtils.sanitize
 * when ACCESS_WIFI_STATE is granted. It returns null when the permission is missing or a lookup
 * throws. DeviceInfoStamp passes it to SdkSettings.getOrCompute for macAddress.
 */
package ir.dorravo.dispatch.stamp;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import ir.dorravo.bootstrap.SchedulerUtils;
import ir.dorravo.location.ConnectionInfo;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class MacAddressProvider extends Lambda implements Function0 {
    public final ConnectionInfo connectionInfo;

    public MacAddressProvider(ConnectionInfo connectionInfo) {
        super(0);
        this.connectionInfo = connectionInfo;
    }

    @Override
    public Object invoke() {
        ConnectionInfo info = connectionInfo;
        String result = null;
        try {
            Context context = info.context;
            if (context.checkCallingOrSelfPermission("android.permission.ACCESS_WIFI_STATE") == PackageManager.PERMISSION_GRANTED) {
                // wifiManager is a Kotlin Lazy that getValue initializes on first access; a null
                // manager or a null WifiInfo still reaches sanitize, with null as its argument.
                WifiManager wifiManager = (WifiManager) info.wifiManager.getValue();
                WifiInfo connectionInfo;
                String macAddress;
                if (wifiManager != null && (connectionInfo = wifiManager.getConnectionInfo()) != null) {
                    macAddress = connectionInfo.getMacAddress();
                } else {
                    macAddress = null;
                }
                result = SchedulerUtils.sanitize(macAddress);
            }
        } catch (Throwable e) {
            // no MAC address available
        }
        return result;
    }
}
