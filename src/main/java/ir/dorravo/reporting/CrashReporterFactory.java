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

import javax.inject.Provider;

/**
 * Provider that constructs a new CrashReporter on each get call from eight injected providers.
 */
public final class CrashReporterFactory implements Provider {
    public CrashReporterFactory(Provider<Context> context, Provider<ApiService> apiService, Provider<PackageHelper> applicationInfo,
            Provider<ConnectionInfo> connectionInfo, Provider<UserSession> userSession,
            Provider<AppStateManager> appStateManager, Provider<EventStore> eventStore, Provider<ConfigManager> configManager) {
        this.contextProvider = context;
        this.apiServiceProvider = apiService;
        this.applicationInfoProvider = applicationInfo;
        this.connectionInfoProvider = connectionInfo;
        this.userSessionProvider = userSession;
        this.appStateManagerProvider = appStateManager;
        this.eventStoreProvider = eventStore;
        this.configManagerProvider = configManager;
    }

    public final Provider<Context> contextProvider;
    public final Provider<ApiService> apiServiceProvider;
    public final Provider<PackageHelper> applicationInfoProvider;
    public final Provider<ConnectionInfo> connectionInfoProvider;
    public final Provider<UserSession> userSessionProvider;
    public final Provider<AppStateManager> appStateManagerProvider;
    public final Provider<EventStore> eventStoreProvider;
    public final Provider<ConfigManager> configManagerProvider;

    @Override
    public final Object get() {
        Context context = contextProvider.get();
        ApiService apiService = apiServiceProvider.get();
        PackageHelper applicationInfo = applicationInfoProvider.get();
        ConnectionInfo connectionInfo = connectionInfoProvider.get();
        UserSession userSession = userSessionProvider.get();
        AppStateManager appStateManager = appStateManagerProvider.get();
        EventStore eventStore = eventStoreProvider.get();
        ConfigManager metrixConfig = configManagerProvider.get();
        return new CrashReporter(context, apiService, applicationInfo, connectionInfo, userSession, appStateManager,
                eventStore, metrixConfig);
    }
}
