package ir.dorravo.di;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds the context that the providers in this package draw on.
 */
public final class AppModule {

    public final Context context;

    /**
     * A null context fails here, before the graph is built.
     */
    public AppModule(Context appContext) {
        Intrinsics.checkParameterIsNotNull(appContext, "context");
        context = appContext;
    }

}
