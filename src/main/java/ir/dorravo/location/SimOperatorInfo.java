package ir.dorravo.location;

import android.content.Context;
import android.telephony.TelephonyManager;

import kotlin.jvm.internal.Intrinsics;

public final class SimOperatorInfo {
    public final Context context;
    public final TelephonyManager telephonyManager;

    public SimOperatorInfo(Context context, TelephonyManager telephonyManager) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.context = context;
        // Only context is checked; telephonyManager is stored as given and may be null.
        this.telephonyManager = telephonyManager;
    }
}
