/*
 * Creates an ApiService on each get() call from three injected j.a.a sources, asking for an
 * AppStateManager, a TimeProvider and a MoshiWrapper in that order.
 */
package ir.dorravo.api;

import ir.dorravo.AppStateManager;
import ir.dorravo.TimeProvider;
import ir.dorravo.bootstrap.MoshiWrapper;

public final class ApiServiceFactory implements j.a.a {
    public ApiServiceFactory(j.a.a<AppStateManager> userInfoHolder, j.a.a<TimeProvider> authentication
            , j.a.a<MoshiWrapper> moshiWrapper) {
        this.userInfoHolderProvider = userInfoHolder;
        this.authenticationProvider = authentication;
        this.moshiWrapperProvider = moshiWrapper;
    }

    public final j.a.a<AppStateManager> userInfoHolderProvider;
    public final j.a.a<TimeProvider> authenticationProvider;
    public final j.a.a<MoshiWrapper> moshiWrapperProvider;

    @Override
    public final Object get() {
        AppStateManager userInfoHolder = userInfoHolderProvider.get();
        TimeProvider authentication = authenticationProvider.get();
        MoshiWrapper moshiWrapper = moshiWrapperProvider.get();
        return new ApiService(userInfoHolder, authentication, moshiWrapper);
    }
}
