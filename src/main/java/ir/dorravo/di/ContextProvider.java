/*
 * Hands the Context held by an AppModule to the graph through j.a.a; each get returns that same
 * stored Context.
 */
package ir.dorravo.di;

import android.content.Context;

public final class ContextProvider implements j.a.a {

    public final AppModule appModule;

    public ContextProvider(AppModule appModule) {
        this.appModule = appModule;
    }

    @Override
    public Object get() {
        Context context = appModule.context;
        g.a.b.c(context,
                "Cannot return null from a non-@Nullable @Provides method");
        return context;
    }

}
