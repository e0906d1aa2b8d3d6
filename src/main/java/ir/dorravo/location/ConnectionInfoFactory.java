package ir.dorravo.location;

import android.content.Context;
import android.telephony.TelephonyManager;

import javax.inject.Provider;

public final class ConnectionInfoFactory implements Provider {
    public final Provider<Context> contextProvider;
    public final Provider<TelephonyManager> telephonyProvider;

    /**
     * Each call resolves both providers and returns a new ConnectionInfo; nothing is cached
     * between calls.
     */
    @Override
    public final Object get() {
        return new ConnectionInfo(this.contextProvider.get(), this.telephonyProvider.get());
    }

    public ConnectionInfoFactory(Provider<Context> contextProvider, Provider<TelephonyManager> telephonyProvider) {
        this.contextProvider = contextProvider;
        this.telephonyProvider = telephonyProvider;
    }
}
