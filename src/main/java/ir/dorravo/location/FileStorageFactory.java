package ir.dorravo.location;

import android.content.Context;
import android.content.SharedPreferences;

import ir.dorravo.bootstrap.MoshiWrapper;

import kotlin.jvm.internal.Intrinsics;

import javax.inject.Provider;

public final class FileStorageFactory implements Provider {
    public final Provider<MoshiWrapper> moshiProvider;
    public final Provider<Context> contextProvider;

    public FileStorageFactory(Provider<MoshiWrapper> moshiProvider, Provider<Context> contextProvider) {
        this.moshiProvider = moshiProvider;
        this.contextProvider = contextProvider;
    }

    /**
     * Builds a new PreferenceStore on every call. All instances use the same "metrix_store"
     * preferences file, so they share stored data.
     */
    public Object get() {
        MoshiWrapper moshiWrapper = this.moshiProvider.get();
        Context context = this.contextProvider.get();
        Intrinsics.checkParameterIsNotNull(moshiWrapper, "moshi");
        Intrinsics.checkParameterIsNotNull(context, "context");
        SharedPreferences sharedPreferences = context.getSharedPreferences("metrix_store", Context.MODE_PRIVATE);
        Intrinsics.checkExpressionValueIsNotNull(sharedPreferences, "context.getSharedPrefere\u2026ME, Context.MODE_PRIVATE)");
        return new PreferenceStore(moshiWrapper, sharedPreferences);
    }
}
