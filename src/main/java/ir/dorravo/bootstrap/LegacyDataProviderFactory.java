/*
 * Creates a new LegacyDataProvider on every get call from the values returned by the get methods
 * of its two j.a.a fields.
 */
package ir.dorravo.bootstrap;

import ir.dorravo.location.LegacyDatabase;
import ir.dorravo.sessionflow.UserSession;

public final class LegacyDataProviderFactory implements j.a.a<LegacyDataProvider> {

    public final j.a.a<LegacyDatabase> legacyDatabaseProvider;

    public final j.a.a<UserSession> sessionIdProviderSource;

    public LegacyDataProviderFactory(
            j.a.a<LegacyDatabase> legacyDatabaseProvider,
            j.a.a<UserSession> sessionIdProviderSource) {
        this.legacyDatabaseProvider = legacyDatabaseProvider;
        this.sessionIdProviderSource = sessionIdProviderSource;
    }

    @Override
    public LegacyDataProvider get() {
        // The values are passed in database-then-session order, matching the constructor, which
        // throws if either one is null.
        return new LegacyDataProvider(legacyDatabaseProvider.get(), sessionIdProviderSource.get());
    }
}
