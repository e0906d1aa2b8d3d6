package ir.dorravo.location;

import android.content.Context;
import android.telephony.TelephonyManager;

import javax.inject.Provider;

public final class ConnectionHelperFactory implements Provider {
    public final Provider<Context> contextProvider;
    public final Provider<TelephonyManager> telephonyProvider;

    /**
     * Each call resolves both providers and returns a new ConnectionHelper; nothing is cached
     * between calls.
     */
    @Override
    public final Object get() {
        return new ConnectionHelper(this.contextProvider.get(), this.telephonyProvider.get());
    }

    public ConnectionHelperFactory(Provider<Context> contextProvider, Provider<TelephonyManager> telephonyProvider) {
        this.contextProvider = contextProvider;
        this.telephonyProvider = telephonyProvider;
    }
}
