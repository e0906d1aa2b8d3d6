package ir.dorravo.api;

import ir.dorravo.AppStateManager;
import ir.dorravo.TimeProvider;
import ir.dorravo.bootstrap.MoshiWrapper;

import javax.inject.Provider;

/**
 * Provider that builds a new ApiService on each get call, pulling each dependency fresh from its
 * provider.
 */
public final class ApiServiceFactory implements Provider {
    public ApiServiceFactory(Provider<AppStateManager> userInfoHolder, Provider<TimeProvider> authentication
            , Provider<MoshiWrapper> moshiWrapper) {
        this.userInfoHolderProvider = userInfoHolder;
        this.authenticationProvider = authentication;
        this.moshiWrapperProvider = moshiWrapper;
    }

    public final Provider<AppStateManager> userInfoHolderProvider;
    public final Provider<TimeProvider> authenticationProvider;
    public final Provider<MoshiWrapper> moshiWrapperProvider;

    @Override
    public final Object get() {
        AppStateManager userInfoHolder = userInfoHolderProvider.get();
        TimeProvider authentication = authenticationProvider.get();
        MoshiWrapper moshiWrapper = moshiWrapperProvider.get();
        return new ApiService(userInfoHolder, authentication, moshiWrapper);
    }
}
