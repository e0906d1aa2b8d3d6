/*
 * Provider that builds a new ConnectionInfo on every get() call. Each call pulls a fresh context
 * and TelephonyManager from the two stored providers, and nothing is cached here.
 */
package ir.dorravo.location;

import android.content.Context;
import android.telephony.TelephonyManager;

public final class ConnectionInfoFactory implements j.a.a {
    public final j.a.a<Context> contextProvider;
    public final j.a.a<TelephonyManager> telephonyProvider;

    @Override
    public final Object get() {
        return new ConnectionInfo(this.contextProvider.get(), this.telephonyProvider.get());
    }

    public ConnectionInfoFactory(j.a.a<Context> contextProvider, j.a.a<TelephonyManager> telephonyProvider) {
        this.contextProvider = contextProvider;
        this.telephonyProvider = telephonyProvider;
    }
}
