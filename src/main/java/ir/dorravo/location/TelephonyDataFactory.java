package ir.dorravo.location;

import android.content.Context;
import android.telephony.TelephonyManager;

public final class TelephonyDataFactory implements j.a.a {
    public final j.a.a<Context> contextProvider;
    public final j.a.a<TelephonyManager> telephonyProvider;

    /**
     * Each call resolves both providers and returns a new ConnectionHelper; nothing is cached
     * between calls.
     */
    @Override
    public final Object get() {
        return new ConnectionHelper(this.contextProvider.get(), this.telephonyProvider.get());
    }

    public TelephonyDataFactory(j.a.a<Context> aVar, j.a.a<TelephonyManager> aVar2) {
        this.contextProvider = aVar;
        this.telephonyProvider = aVar2;
    }
}
