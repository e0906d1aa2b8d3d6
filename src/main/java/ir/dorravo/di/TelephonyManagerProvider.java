/*
 * Looks up the phone system service through the application context and returns it as a
 * TelephonyManager, or null when the service is anything else.
 */
package ir.dorravo.di;

import android.content.Context;
import android.telephony.TelephonyManager;

import k.d0.d.i_2;

public final class TelephonyManagerProvider implements j.a.a {

    public final AppModule appModule;

    public final j.a.a<Context> context;

    public TelephonyManagerProvider(AppModule appModule, j.a.a<Context> context) {
        this.appModule = appModule;
        this.context = context;
    }

    @Override
    public Object get() {
        var appModule = this.appModule;
        Context applicationContext = this.context.get();
        appModule.getClass();
        TelephonyManager telephonyManager;
        i_2.c(applicationContext, "context");

        // "phone" is the value of Context.TELEPHONY_SERVICE; a null result and an object of
        // another type both end up as null below, so callers must handle null.
        Object systemService = applicationContext.getApplicationContext().getSystemService("phone");
        if (!(systemService instanceof TelephonyManager)) {
            systemService = null;
        }
        telephonyManager = (TelephonyManager) systemService;

        return telephonyManager;
    }

}
