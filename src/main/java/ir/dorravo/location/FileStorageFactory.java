/*
 * Provider that builds a new PreferenceStore on each get(). Each store combines the supplied
 * MoshiWrapper with a SharedPreferences file opened under a fixed name.
 */
package ir.dorravo.location;

import android.content.Context;
import android.content.SharedPreferences;

import ir.dorravo.bootstrap.MoshiWrapper;

public final class FileStorageFactory implements j.a.a {
    public final j.a.a<MoshiWrapper> moshiProvider;
    public final j.a.a<Context> contextProvider;

    public FileStorageFactory(j.a.a<MoshiWrapper> moshiProvider, j.a.a<Context> contextProvider) {
        this.moshiProvider = moshiProvider;
        this.contextProvider = contextProvider;
    }

    public Object get() {
        MoshiWrapper moshiWrapper = this.moshiProvider.get();
        Context context = this.contextProvider.get();
        k.d0.d.i_2.c(moshiWrapper, "moshi");
        k.d0.d.i_2.c(context, "context");
        // MODE_PRIVATE keeps the file to this app. Android returns the same SharedPreferences
        // object for the same name within a process, so stores built by separate get() calls share
        // the same underlying data.
        SharedPreferences sharedPreferences = context.getSharedPreferences("metrix_store", Context.MODE_PRIVATE);
        k.d0.d.i_2.b(sharedPreferences, "context.getSharedPrefere\u2026ME, Context.MODE_PRIVATE)");
        return new PreferenceStore(moshiWrapper, sharedPreferences);
    }
}
