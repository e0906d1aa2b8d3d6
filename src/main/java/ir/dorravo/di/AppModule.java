/*
 * Holds one Context, fixed at construction, that ContextProvider hands to the object graph.
 */
package ir.dorravo.di;

import android.content.Context;

import k.d0.d.i_2;

public final class AppModule {

    public final Context context;

    public AppModule(Context appContext) {
        i_2.c(appContext, "context");
        context = appContext;
    }

}
