/*
 * Provider that creates a new UserSession on each get, using the PreferenceStore its own provider
 * returns; no instance is cached here.
 */
package ir.dorravo.sessionflow;

import ir.dorravo.location.PreferenceStore;

import javax.inject.Provider;

public final class UserSessionFactory implements Provider {
    public final Provider<PreferenceStore> metrixStorageProvider;

    public UserSessionFactory(Provider<PreferenceStore> metrixStorageProvider) {
        this.metrixStorageProvider = metrixStorageProvider;
    }

    @Override
    public Object get() {
        return new UserSession(this.metrixStorageProvider.get());
    }
}
