package ir.dorravo.sessionflow;

import ir.dorravo.location.Duration;
import ir.dorravo.location.PreferenceProperty;
import ir.dorravo.location.PreferenceStore;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

/**
 * Holds the persisted end time of the last session under last_session_end_time.
 */
public final class LastSessionHolder {
    public static final KProperty[] propertyDelegates;

    static {
        KProperty[] arr = new KProperty[1];
        MutablePropertyReference1Impl lastSessionEndTimeProperty =
            new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(LastSessionHolder.class),
                "lastSessionEndTime", "getLastSessionEndTime()Lir/dorravo/utils/Time;");
        Reflection.mutableProperty1(lastSessionEndTimeProperty);
        arr[0] = lastSessionEndTimeProperty;
        propertyDelegates = arr;
    }

    public LastSessionHolder(PreferenceStore storage) {
        Intrinsics.checkParameterIsNotNull(storage, "metrixStorage");
        // Defaults to zero milliseconds when no session has ended yet.
        this.lastSessionEndTime = storage.objectPreference("last_session_end_time", new Duration(
                0,
                TimeUnit.MILLISECONDS), Duration.class);
    }

    public final PreferenceProperty lastSessionEndTime;
}
