/*
 * Owns the Moshi instance used for JSON. The no-argument constructor builds it with the SDK's
 * adapters, and the other constructor takes one directly. Two runtime factories choose a concrete
 * event class from a "type" field: one for StoredEvent subtypes and one for EventBase subtypes,
 * both using the same EventType labels. adapter looks up adapters from the current instance, and
 * configure replaces that instance with a rebuilt copy, so adapters fetched before configure come
 * from the earlier instance.
 */
package ir.dorravo.bootstrap;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import ir.dorravo.dispatch.EventBase;
import ir.dorravo.dispatch.StoredEvent;
import ir.dorravo.internal.DateAdapter;
import ir.dorravo.internal.DefaultAdapter;
import ir.dorravo.messaging.CustomEvent;
import ir.dorravo.messaging.CustomParcelEvent;
import ir.dorravo.messaging.EventType;
import ir.dorravo.messaging.ParcelRevenue;
import ir.dorravo.messaging.Revenue;
import ir.dorravo.messaging.SessionStartEvent;
import ir.dorravo.messaging.SessionStartParcelEvent;
import ir.dorravo.messaging.SessionStopEvent;
import ir.dorravo.messaging.SessionStopParcelEvent;
import ir.dorravo.messaging.SystemEvent;
import ir.dorravo.messaging.SystemParcelEvent;
import ir.dorravo.utils.DefaultMoshiAdapter;
import ir.dorravo.utils.moshi.RuntimeJsonAdapterFactory;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class MoshiWrapper {

    /**
     * adapter reads this field on every call, so it uses whatever instance configure stored last.
     */
    public Moshi moshi;

    public MoshiWrapper(Moshi moshi) {
        Intrinsics.checkParameterIsNotNull(moshi, "moshi");
        this.moshi = moshi;
    }

    public MoshiWrapper() {
        Moshi.Builder moshiBuilder = new Moshi.Builder();
        // DefaultAdapter and DefaultMoshiAdapter.INSTANCE go to the builder before the two runtime
        // factories and before DateAdapter.
        moshiBuilder.a(new DefaultAdapter());
        moshiBuilder.a(DefaultMoshiAdapter.INSTANCE);

        // Stored events are told apart by their "type" field
        RuntimeJsonAdapterFactory factory =
                RuntimeJsonAdapterFactory.of(StoredEvent.class, "type");
        // Each StoredEvent subtype is tied to the string of one EventType constant; for example,
        // an object whose type field holds the SESSION_START string is read as SessionStartEvent.
        factory.registerSubtype(SessionStartEvent.class, EventType.SESSION_START.toString());
        factory.registerSubtype(SessionStopEvent.class, EventType.SESSION_STOP.toString());
        factory.registerSubtype(CustomEvent.class, EventType.CUSTOM.toString());
        factory.registerSubtype(SystemEvent.class, EventType.METRIX_MESSAGE.toString());
        factory.registerSubtype(Revenue.class, EventType.REVENUE.toString());
        Intrinsics.checkExpressionValueIsNotNull(factory, "factory");
        moshiBuilder.a(factory);

        RuntimeJsonAdapterFactory parcelFactory =
                RuntimeJsonAdapterFactory.of(EventBase.class, "type");
        parcelFactory.registerSubtype(SessionStartParcelEvent.class,
                EventType.SESSION_START.toString());
        parcelFactory.registerSubtype(SessionStopParcelEvent.class,
                EventType.SESSION_STOP.toString());
        parcelFactory.registerSubtype(
                CustomParcelEvent.class,
                EventType.CUSTOM.toString());
        parcelFactory.registerSubtype(
                SystemParcelEvent.class,
                EventType.METRIX_MESSAGE.toString());
        parcelFactory.registerSubtype(
                ParcelRevenue.class,
                EventType.REVENUE.toString());
        Intrinsics.checkExpressionValueIsNotNull(parcelFactory, "factory");
        moshiBuilder.a(parcelFactory);
        moshiBuilder.b(new DateAdapter());

        Moshi built = moshiBuilder.build();
        Intrinsics.checkExpressionValueIsNotNull(built, "Moshi.Builder()\n        \u2026r())\n            .build()");
        this.moshi = built;
    }

    public final <T> JsonAdapter<T> adapter(Class<T> type) {
        Intrinsics.checkParameterIsNotNull(type, "type");
        // The result depends on which Moshi instance the field holds when this is called.
        JsonAdapter adapter = moshi.adapter(type);
        Intrinsics.checkExpressionValueIsNotNull(adapter, "moshi.adapter(type)");
        return adapter;
    }

    // Rebuilds the Moshi instance with the additions made by the enhancer
    public final void configure(Function1<? super Moshi.Builder, Unit> enhancer) {
        Intrinsics.checkParameterIsNotNull(enhancer, "enhancer");
        // newBuilder starts from the current instance's setup, so the enhancer's additions sit on
        // top of what is already registered; calling configure twice keeps both sets of additions.
        Moshi.Builder builder = moshi.newBuilder();
        Intrinsics.checkExpressionValueIsNotNull(builder, "builder");
        enhancer.invoke(builder);
        Moshi built = builder.build();
        Intrinsics.checkExpressionValueIsNotNull(built, "builder.build()");
        // The instance is swapped only after build returns, so if the enhancer or build throws,
        // the old instance stays in place.
        moshi = built;
    }
}
