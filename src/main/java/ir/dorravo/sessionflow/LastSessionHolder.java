/*
 * Keeps the end time of the last session as a persisted Duration under the key
 * last_session_end_time, with a default of zero milliseconds. The static propertyDelegates array
 * holds one descriptor, for lastSessionEndTime, of the same form SessionManager passes to getValue
 * and setValue.
 */
package ir.dorravo.sessionflow;

import ir.dorravo.location.Duration;
import ir.dorravo.location.PreferenceProperty;
import ir.dorravo.location.PreferenceStore;

import java.util.concurrent.TimeUnit;

import k.d0.d.i_2;
import k.d0.d.l_2;
import k.d0.d.t;

public final class LastSessionHolder {
    public static final k.g0.f_2[] propertyDelegates;

    static {
        k.g0.f_2[] arr = new k.g0.f_2[1];
        l_2 lastSessionEndTimeProperty = new l_2(t.a(LastSessionHolder.class),
                "lastSessionEndTime", "getLastSessionEndTime()Lir/dorravo/utils/Time;");
        t.b(lastSessionEndTimeProperty);
        arr[0] = lastSessionEndTimeProperty;
        propertyDelegates = arr;
    }

    public LastSessionHolder(PreferenceStore storage) {
        i_2.c(storage, "metrixStorage");
        this.lastSessionEndTime = storage.objectPreference("last_session_end_time", new Duration(
                0,
                TimeUnit.MILLISECONDS), Duration.class);
    }

    public final PreferenceProperty lastSessionEndTime;
}
