/*
 * Classifies the device's current network as a NetworkType and turns it into a map for the
 * connection-info stamp. getData first checks the network-state permission. On API 23 and later it
 * reads the active network's NetworkCapabilities, and below that it uses the older NetworkInfo
 * API; any exception is logged and mapped to Unknown. The resulting type always supplies
 * connectionType, and Cellular or Wifi results add their own detail keys. Because the class
 * extends MapStamp, the map is built once per instance on the first write and reused afterwards.
 */
package ir.dorravo.dispatch.stamp;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import ir.dorravo.bootstrap.SdkGlobals;
import ir.dorravo.di.MetrixComponent;
import ir.dorravo.di.MetrixComponentApi;
import ir.dorravo.location.ConnectionHelper;
import ir.dorravo.location.logging.DefaultLogger;
import ir.dorravo.messaging.stamp.StampType;
import ir.dorravo.utils.NetworkType;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

/**
 * Information about network connection
 */
public final class ConnectionInfoStamp extends MapStamp {
    public static final ConnectionInfoStamp INSTANCE = new ConnectionInfoStamp();
    public static final StampType stampType = StampType.CONNECTION_INFO_STAMP;

    @Override
    public StampType getMessageType() {
        return stampType;
    }

    @Override
    public Map<String, Object> getData() {
        MetrixComponentApi metrixComponent = SdkGlobals.metrixComponent;
        ConnectionHelper connectionHelper = ((MetrixComponent) metrixComponent).networkOperatorInfoProvider.get();
        NetworkType history;
        try {
            Context context = connectionHelper.context;
            // Without ACCESS_NETWORK_STATE the type is always Unknown.
            if (context.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE") == PackageManager.PERMISSION_GRANTED) {
                // getActiveNetwork only exists from API 23, so older devices take the else branch,
                // which relies on getActiveNetworkInfo instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ConnectivityManager manager = connectionHelper.getConnectivityManager();
                    if (manager == null) {
                        history = NetworkType.Unknown.INSTANCE;
                    } else {
                        ConnectivityManager activeManager = connectionHelper.getConnectivityManager();
                        // Capabilities of the currently active network; when none are returned the
                        // result is Unknown.
                        NetworkCapabilities networkCapabilities = manager.getNetworkCapabilities(activeManager != null
                                ? activeManager.getActiveNetwork() : null);
                        if (networkCapabilities == null) {
                            history = NetworkType.Unknown.INSTANCE;
                        } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                            history = new NetworkType.Wifi(connectionHelper.getWifiBssid());
                        } else if (!networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                            history = NetworkType.Unknown.INSTANCE;
                        } else {
                            history = connectionHelper.getCellularNetworkType();
                        }
                    }
                } else {
                    ConnectivityManager manager = connectionHelper.getConnectivityManager();
                    if (manager == null) {
                        history = NetworkType.Unknown.INSTANCE;
                    } else {
                        NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();
                        if (activeNetworkInfo != null) {
                            // Only this pre-API-23 path produces Disconnected, when an active
                            // NetworkInfo exists but reports not connected; the newer path never
                            // yields it.
                            if (!activeNetworkInfo.isConnected()) {
                                history = NetworkType.Disconnected.INSTANCE;
                            } else {
                                int type = activeNetworkInfo.getType();
                                // TYPE_MOBILE delegates to the helper's cellular lookup and
                                // TYPE_WIFI records the BSSID; any other type maps to Unknown.
                                if (type == ConnectivityManager.TYPE_MOBILE) {
                                    history = connectionHelper.getCellularNetworkType();
                                } else if (type == ConnectivityManager.TYPE_WIFI) {
                                    history = new NetworkType.Wifi(connectionHelper.getWifiBssid());
                                } else {
                                    history = NetworkType.Unknown.INSTANCE;
                                }
                            }
                        } else {
                            history = NetworkType.Unknown.INSTANCE;
                        }
                    }
                }
            } else {
                history = NetworkType.Unknown.INSTANCE;
            }
        } catch (Exception e) {
            DefaultLogger.INSTANCE.error("Utils", "Failed to get network type in NetworkInfoHelper", e);
            history = NetworkType.Unknown.INSTANCE;
        }
        // Mutable because the type-specific keys are added afterwards; connectionType comes from
        // the NetworkType's type field for every outcome.
        Map<String, Object> infoMap = MapsKt.mutableMapOf(
                TuplesKt.to("connectionType", history.type)
        );
        if (history instanceof NetworkType.Cellular) {
            NetworkType.Cellular cellular = (NetworkType.Cellular) history;
            infoMap.put("networkType", cellular.networkType);
            // dataAvailability is the constant true for every Cellular result, while the other six
            // keys copy the Cellular fields as they are.
            infoMap.put("dataAvailability", true);
            infoMap.put("networkGeneration", cellular.networkGeneration);
            infoMap.put("mnc", cellular.mnc);
            infoMap.put("mcc", cellular.mcc);
            infoMap.put("gsmCid", cellular.gsmCid);
            infoMap.put("gsmLac", cellular.gsmLac);
        } else if (history instanceof NetworkType.Wifi) {
            infoMap.put("wifiRouterBSSId", ((NetworkType.Wifi) history).bssid);
        }
        return infoMap;
    }
}
