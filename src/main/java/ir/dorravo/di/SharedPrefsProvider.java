package ir.dorravo.di;

import android.content.Context;

import ir.dorravo.location.LegacyDatabase;

import kotlin.jvm.internal.Intrinsics;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the LegacyDatabase used as the source of legacy data.
 */
public final class SharedPrefsProvider implements Provider {

    public final AppModule appModule;

    public final Provider<Context> context;

    public SharedPrefsProvider(AppModule appModule, Provider<Context> context) {
        this.appModule = appModule;
        this.context = context;
    }

    @Override
    public Object get() {
        var appModule = this.appModule;
        Context context = this.context.get();
        appModule.getClass();
        LegacyDatabase legacyDatabase;
        Intrinsics.checkParameterIsNotNull(context, "context");
        legacyDatabase = new LegacyDatabase(context, "ir.dorravo.sdk");
        // Enforces the provider's non-null return.
        Preconditions.checkNotNull(legacyDatabase,
                "Cannot return null from a non-@Nullable @Provides method");

        return legacyDatabase;
    }

}
