/*
 * Builds the Moshi instance the SDK uses for JSON and returns it inside a MoshiWrapper. The
 * builder first receives two plain adapters. It then receives two RuntimeJsonAdapterFactory
 * instances that pick a subclass by the "type" field, one for the StoredEvent family and one for
 * the EventBase family, and finally a DateAdapter. Each get makes a new builder and a new wrapper,
 * and appModule supplies no data to either.
 */
package ir.dorravo.di;

import com.squareup.moshi.q;

import ir.dorravo.bootstrap.MoshiWrapper;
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
import ir.dorravo.utils.MoshiAdapters;
import ir.dorravo.utils.moshi.RuntimeJsonAdapterFactory;

import k.d0.d.i_2;

public final class MoshiProvider implements j.a.a {

    public final AppModule appModule;

    public MoshiProvider(AppModule appModule) {
        this.appModule = appModule;
    }

    @Override
    public Object get() {
        // Dereferencing appModule throws NullPointerException here if the module is null, before
        // anything is built.
        appModule.getClass();
        q.a builder = new q.a();
        builder.a(new DefaultAdapter());
        builder.a(MoshiAdapters.DefaultMoshiAdapter);
        // Event subtypes are told apart by their "type" field
        var factory = RuntimeJsonAdapterFactory.of(StoredEvent.class, "type");
        // Each label comes from EventType.toString(), so the type values written and expected
        // depend on how EventType renders each constant.
        factory.registerSubtype(SessionStartEvent.class, EventType.SESSION_START.toString());
        factory.registerSubtype(SessionStopEvent.class, EventType.SESSION_STOP.toString());
        factory.registerSubtype(CustomEvent.class, EventType.CUSTOM.toString());
        factory.registerSubtype(SystemEvent.class, EventType.METRIX_MESSAGE.toString());
        factory.registerSubtype(Revenue.class, EventType.REVENUE.toString());

        i_2.b(factory, "factory");

        builder.a(factory);

        // Uses the same five labels as the StoredEvent factory; which subclass a given type value
        // becomes depends on whether a StoredEvent or an EventBase is being read.
        var parcelFactory = RuntimeJsonAdapterFactory.of(EventBase.class, "type");
        parcelFactory.registerSubtype(SessionStartParcelEvent.class, EventType.SESSION_START.toString());
        parcelFactory.registerSubtype(SessionStopParcelEvent.class, EventType.SESSION_STOP.toString());
        parcelFactory.registerSubtype(CustomParcelEvent.class, EventType.CUSTOM.toString());
        parcelFactory.registerSubtype(SystemParcelEvent.class, EventType.METRIX_MESSAGE.toString());
        parcelFactory.registerSubtype(ParcelRevenue.class, EventType.REVENUE.toString());

        i_2.b(parcelFactory, "factory");

        builder.a(parcelFactory);
        builder.b(new DateAdapter());


        var moshi = builder.d();
        i_2.b(moshi, "Moshi.Builder()\n        …r())\n            .build()");


        MoshiWrapper moshiWrapper = new MoshiWrapper(moshi);

        g.a.b.c(moshiWrapper,
                "Cannot return null from a non-@Nullable @Provides method");
        return moshiWrapper;
    }

}
