package ir.dorravo.bootstrap;

import ir.dorravo.location.LegacyDatabase;
import ir.dorravo.sessionflow.UserSession;

import javax.inject.Provider;

/**
 * Builds a new provider on every get, pulling fresh values from both sources each time.
 */
public final class LegacyDataProviderFactory implements Provider<LegacyDataProvider> {

    public final Provider<LegacyDatabase> legacyDatabaseProvider;

    public final Provider<UserSession> sessionIdProviderSource;

    public LegacyDataProviderFactory(
            Provider<LegacyDatabase> legacyDatabaseProvider,
            Provider<UserSession> sessionIdProviderSource) {
        this.legacyDatabaseProvider = legacyDatabaseProvider;
        this.sessionIdProviderSource = sessionIdProviderSource;
    }

    @Override
    public LegacyDataProvider get() {
        // Both sources are read on every call, so any scoping comes from the sources themselves.
        return new LegacyDataProvider(legacyDatabaseProvider.get(), sessionIdProviderSource.get());
    }
}
