/*
 * Zero-argument Kotlin function that reads the secure android_id setting through the context held
 * by connectionInfo and returns it passed through SchedulerUtils.sanitize; DeviceInfoStamp hands
 * it to SdkSettings.getOrCompute.
 */
package ir.dorravo.dispatch.stamp;

import android.provider.Settings;

import ir.dorravo.bootstrap.SchedulerUtils;
import ir.dorravo.location.ConnectionInfo;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class AndroidIdProvider extends Lambda implements Function0 {
    public final ConnectionInfo connectionInfo;

    public AndroidIdProvider(ConnectionInfo connectionInfo) {
        super(0);
        this.connectionInfo = connectionInfo;
    }

    @Override
    public Object invoke() {
        return SchedulerUtils.sanitize(Settings.Secure.getString(connectionInfo.context.getContentResolver(), "android_id"));
    }
}
