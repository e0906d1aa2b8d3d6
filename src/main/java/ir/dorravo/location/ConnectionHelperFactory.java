/*
 * Provider that builds a new ConnectionHelper on every get() call. Each call pulls a fresh context
 * and TelephonyManager from the two stored providers, and nothing is cached here.
 */
package ir.dorravo.location;

import android.content.Context;
import android.telephony.TelephonyManager;

public final class ConnectionHelperFactory implements j.a.a {
    public final j.a.a<Context> contextProvider;
    public final j.a.a<TelephonyManager> telephonyProvider;

    @Override
    public final Object get() {
        return new ConnectionHelper(this.contextProvider.get(), this.telephonyProvider.get());
    }

    public ConnectionHelperFactory(j.a.a<Context> contextProvider, j.a.a<TelephonyManager> telephonyProvider) {
        this.contextProvider = contextProvider;
        this.telephonyProvider = telephonyProvider;
    }
}
