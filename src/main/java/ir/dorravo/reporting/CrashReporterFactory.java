/*
 * Creates a CrashReporter on each get() call from eight injected j.a.a sources: the Android
 * Context, ApiService, PackageHelper, ConnectionInfo, UserSession, AppStateManager, EventStore and
 * ConfigManager. Each source is asked once per call, in constructor order, and the results go
 * straight to the CrashReporter constructor in that same order. Nothing is cached, so whether
 * reporters share their parts depends only on what each source returns.
 */
package ir.dorravo.reporting;

import android.content.Context;

import ir.dorravo.AppStateManager;
import ir.dorravo.api.ApiService;
import ir.dorravo.bootstrap.ConfigManager;
import ir.dorravo.crash.CrashReporter;
import ir.dorravo.dispatch.EventStore;
import ir.dorravo.location.ConnectionInfo;
import ir.dorravo.location.PackageHelper;
import ir.dorravo.sessionflow.UserSession;

public final class CrashReporterFactory implements j.a.a {
    /**
     * The constructor only stores the sources; none of them is asked for a value until get() runs.
     */
    public CrashReporterFactory(j.a.a<Context> context, j.a.a<ApiService> apiService, j.a.a<PackageHelper> applicationInfo,
            j.a.a<ConnectionInfo> connectionInfo, j.a.a<UserSession> userSession,
            j.a.a<AppStateManager> appStateManager, j.a.a<EventStore> eventStore, j.a.a<ConfigManager> configManager) {
        this.contextProvider = context;
        this.apiServiceProvider = apiService;
        this.applicationInfoProvider = applicationInfo;
        this.connectionInfoProvider = connectionInfo;
        this.userSessionProvider = userSession;
        this.appStateManagerProvider = appStateManager;
        this.eventStoreProvider = eventStore;
        this.configManagerProvider = configManager;
    }

    public final j.a.a<Context> contextProvider;
    public final j.a.a<ApiService> apiServiceProvider;
    public final j.a.a<PackageHelper> applicationInfoProvider;
    public final j.a.a<ConnectionInfo> connectionInfoProvider;
    public final j.a.a<UserSession> userSessionProvider;
    public final j.a.a<AppStateManager> appStateManagerProvider;
    public final j.a.a<EventStore> eventStoreProvider;
    public final j.a.a<ConfigManager> configManagerProvider;

    @Override
    public final Object get() {
        Context context = contextProvider.get();
        ApiService apiService = apiServiceProvider.get();
        PackageHelper applicationInfo = applicationInfoProvider.get();
        ConnectionInfo connectionInfo = connectionInfoProvider.get();
        UserSession userSession = userSessionProvider.get();
        AppStateManager appStateManager = appStateManagerProvider.get();
        EventStore eventStore = eventStoreProvider.get();
        // The ConfigManager is held in a local named metrixConfig and passed last, matching the
        // constructor's final parameter.
        ConfigManager metrixConfig = configManagerProvider.get();
        return new CrashReporter(context, apiService, applicationInfo, connectionInfo, userSession, appStateManager,
                eventStore, metrixConfig);
    }
}
