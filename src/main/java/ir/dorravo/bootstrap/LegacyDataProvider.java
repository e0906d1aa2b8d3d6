/*
 * Holds a LegacyDatabase and a UserSession in final fields; the constructor checks both for null
 * and adds no behaviour beyond keeping them.
 */
package ir.dorravo.bootstrap;

import ir.dorravo.location.LegacyDatabase;
import ir.dorravo.sessionflow.UserSession;

import kotlin.jvm.internal.Intrinsics;

public final class LegacyDataProvider {
    public final LegacyDatabase legacyDatabase;
    public final UserSession sessionIdProvider;

    public LegacyDataProvider(LegacyDatabase legacyDatabase, UserSession sessionIdProvider) {
        Intrinsics.checkParameterIsNotNull(legacyDatabase, "legacyDatabase");
        Intrinsics.checkParameterIsNotNull(sessionIdProvider, "sessionIdProvider");
        this.legacyDatabase = legacyDatabase;
        this.sessionIdProvider = sessionIdProvider;
    }
}
