/*
 * Holds the Context and TelephonyManager passed in. Only the context goes through k.d0.d.i_2.c,
 * and no further behaviour is defined here.
 */
package ir.dorravo.location;

import android.content.Context;
import android.telephony.TelephonyManager;

public final class SimOperatorInfo {
    public final Context context;
    public final TelephonyManager telephonyManager;

    public SimOperatorInfo(Context context, TelephonyManager telephonyManager) {
        k.d0.d.i_2.c(context, "context");
        this.context = context;
        this.telephonyManager = telephonyManager;
    }
}
