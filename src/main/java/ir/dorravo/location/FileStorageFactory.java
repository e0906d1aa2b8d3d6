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
        // Mode 0 is Context.MODE_PRIVATE. Stored values are only found again while this file name
        // stays the same.
        SharedPreferences sharedPreferences = context.getSharedPreferences("metrix_store", 0);
        Intrinsics.checkExpressionValueIsNotNull(sharedPreferences, "context.getSharedPrefere\u2026ME, Context.MODE_PRIVATE)");
        return new PreferenceStore(moshiWrapper, sharedPreferences);
    }
}
