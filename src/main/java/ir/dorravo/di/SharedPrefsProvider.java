/*
 * Creates a LegacyDatabase named "ir.dorravo.sdk" over the Context from the injected j.a.a, making
 * a new one on every get.
 */
package ir.dorravo.di;

import android.content.Context;

import ir.dorravo.location.LegacyDatabase;

import k.d0.d.i_2;

public final class SharedPrefsProvider implements j.a.a {

    public final AppModule appModule;

    public final j.a.a<Context> context;

    public SharedPrefsProvider(AppModule appModule, j.a.a<Context> context) {
        this.appModule = appModule;
        this.context = context;
    }

    @Override
    public Object get() {
        var appModule = this.appModule;
        Context context = this.context.get();
        // Throws NullPointerException if appModule is null; by then the context j.a.a has already
        // been called.
        appModule.getClass();
        LegacyDatabase legacyDatabase;
        i_2.c(context, "context");
        legacyDatabase = new LegacyDatabase(context, "ir.dorravo.sdk");
        g.a.b.c(legacyDatabase,
                "Cannot return null from a non-@Nullable @Provides method");

        return legacyDatabase;
    }

}
