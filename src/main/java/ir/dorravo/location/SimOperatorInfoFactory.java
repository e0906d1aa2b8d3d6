package ir.dorravo.location;

import android.content.Context;
import android.telephony.TelephonyManager;

import javax.inject.Provider;

public final class SimOperatorInfoFactory implements Provider {
    public final Provider<Context> contextProvider;
    public final Provider<TelephonyManager> telephonyProvider;

    /**
     * Each call resolves both providers and returns a new SimOperatorInfo; nothing is cached
     * between calls.
     */
    @Override
    public final Object get() {
        return new SimOperatorInfo(this.contextProvider.get(), this.telephonyProvider.get());
    }

    public SimOperatorInfoFactory(Provider<Context> contextProvider, Provider<TelephonyManager> telephonyProvider) {
        this.contextProvider = contextProvider;
        this.telephonyProvider = telephonyProvider;
    }
}
