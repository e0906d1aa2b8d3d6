package ir.dorravo.di;

import android.content.Context;
import android.telephony.TelephonyManager;

import ir.dorravo.AppStateManager;
import ir.dorravo.AppStateManagerFactory;
import ir.dorravo.AttributionHolder;
import ir.dorravo.ClockProvider;
import ir.dorravo.MetrixApi;
import ir.dorravo.MetrixNetworkService;
import ir.dorravo.NetworkSenderFactory;
import ir.dorravo.SdkSettings;
import ir.dorravo.SdkSettingsProvider;
import ir.dorravo.SessionEventFactory;
import ir.dorravo.TimeProvider;
import ir.dorravo.UserSessionProvider;
import ir.dorravo.UserSessionProviderFactory;
import ir.dorravo.api.ApiService;
import ir.dorravo.api.ApiServiceFactory;
import ir.dorravo.bootstrap.ConfigManager;
import ir.dorravo.bootstrap.ConfigManagerFactory;
import ir.dorravo.bootstrap.LegacyDataProvider;
import ir.dorravo.bootstrap.LegacyDataProviderFactory;
import ir.dorravo.bootstrap.MetrixLifecycle;
import ir.dorravo.bootstrap.MetrixLifecycleFactory;
import ir.dorravo.bootstrap.MoshiWrapper;
import ir.dorravo.crash.CrashReporter;
import ir.dorravo.dispatch.EventDispatcher;
import ir.dorravo.dispatch.EventDispatcherFactory;
import ir.dorravo.dispatch.EventStore;
import ir.dorravo.dispatch.EventStoreFactory;
import ir.dorravo.dispatch.MessageSender;
import ir.dorravo.dispatch.MessageSenderFactory;
import ir.dorravo.dispatch.StampsSourceFactory;
import ir.dorravo.location.ConnectionHelper;
import ir.dorravo.location.ConnectionHelperFactory;
import ir.dorravo.location.ConnectionInfo;
import ir.dorravo.location.ConnectionInfoFactory;
import ir.dorravo.location.DeviceIdentifier;
import ir.dorravo.location.DeviceIdentifierFactory;
import ir.dorravo.location.FileStorageFactory;
import ir.dorravo.location.LocationHelper;
import ir.dorravo.location.LocationHelperFactory;
import ir.dorravo.location.PackageHelper;
import ir.dorravo.location.PackageHelperFactory;
import ir.dorravo.location.PreferenceStore;
import ir.dorravo.location.SimOperatorInfo;
import ir.dorravo.location.SimOperatorInfoFactory;
import ir.dorravo.reporting.CrashReporterFactory;
import ir.dorravo.sessionflow.ActivityResumeMonitor;
import ir.dorravo.sessionflow.ActivityResumeMonitorFactory;
import ir.dorravo.sessionflow.LastSessionHolder;
import ir.dorravo.sessionflow.LastSessionHolderFactory;
import ir.dorravo.sessionflow.LifecycleCallbacksProvider;
import ir.dorravo.sessionflow.MetrixLifecycleCallbacks;
import ir.dorravo.sessionflow.SessionManager;
import ir.dorravo.sessionflow.SessionManagerFactory;
import ir.dorravo.sessionflow.UserSession;
import ir.dorravo.sessionflow.UserSessionFactory;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

/**
 * Builds the SDK object graph. Most bindings are wrapped by DoubleCheck.provider. The event
 * dispatcher and telephony bindings are not wrapped, so each get on them builds a new object.
 */
public final class MetrixComponent implements MetrixComponentApi {

    public Provider<SessionManager> sessionManagerProvider;

    public Provider<MetrixLifecycleCallbacks> lifecycleCallbacksProvider;

    public Provider<CrashReporter> crashReporterProvider;

    public Provider<Context> contextProvider;

    public Provider<MetrixLifecycle> lifecycleProvider;

    public Provider<PackageHelper> applicationInfoProvider;

    public Provider<DeviceIdentifier> deviceIdentifierProvider;

    public Provider<SdkSettings> sdkSettingsProvider;

    public Provider<TimeProvider> clockProvider;

    public Provider<UserSessionProvider> userSessionProvider;

    public Provider<MoshiWrapper> moshiProvider;

    public Provider<PreferenceStore> fileStorageProvider;

    public Provider<UserSession> sessionIdProvider;

    public Provider<LegacyDataProvider> legacyDataProvider;

    public Provider<AppStateManager> appStateManagerProvider;

    public Provider<ApiService> apiServiceProvider;

    public Provider<MetrixNetworkService> networkServiceProvider;

    public Provider<ConfigManager> configManagerProvider;

    public Provider<EventStore> eventStoreProvider;

    public Provider<MessageSender> messageSenderProvider;

    public Provider<LastSessionHolder> lastSessionHolderProvider;

    public Provider<EventDispatcher> eventDispatcherProvider;

    public Provider<ActivityResumeMonitor> activityResumeMonitorProvider;

    public Provider<AttributionHolder> attributionHolderProvider;

    public Provider<TelephonyManager> telephonyManagerProvider;

    public Provider<ConnectionHelper> networkOperatorInfoProvider;

    public Provider<ConnectionInfo> connectionInfoProvider;

    public Provider<LocationHelper> locationHelperProvider;

    public Provider<SimOperatorInfo> simOperatorInfoProvider;

    /**
     * The whole graph is wired once, here, from the given module.
     */
    public MetrixComponent(AppModule appModule) {
        initialize(appModule);
    }

    public AttributionHolder getSessionTracker() {
        return attributionHolderProvider.get();
    }

    /**
     * Each provider is given the fields assigned before it.
     */
    public final void initialize(AppModule appModule) {
        this.contextProvider = DoubleCheck.provider(new ContextProvider(appModule));
        this.lifecycleProvider = DoubleCheck.provider(new MetrixLifecycleFactory(this.contextProvider));
        this.applicationInfoProvider = DoubleCheck.provider(
                new PackageHelperFactory(this.contextProvider));
        this.deviceIdentifierProvider = DoubleCheck.provider(
                new DeviceIdentifierFactory(this.applicationInfoProvider));
        // Bound to a holder instance rather than built from other bindings, so it has no
        // dependencies.
        this.sdkSettingsProvider = DoubleCheck.provider(SdkSettingsProvider.Holder.INSTANCE);
        this.clockProvider = DoubleCheck.provider(ClockProvider.Holder.INSTANCE);
        this.userSessionProvider = DoubleCheck.provider(new UserSessionProviderFactory(
                this.deviceIdentifierProvider, this.sdkSettingsProvider, this.clockProvider));
        this.moshiProvider = DoubleCheck.provider(new MoshiProvider(appModule));
        this.fileStorageProvider = DoubleCheck.provider(
                new FileStorageFactory(this.moshiProvider, this.contextProvider));
        this.sessionIdProvider = DoubleCheck.provider(new UserSessionFactory(this.fileStorageProvider));
        // Legacy data comes from a preferences store named in SharedPrefsProvider plus the user
        // session store.
        this.legacyDataProvider = DoubleCheck.provider(new LegacyDataProviderFactory(
                new SharedPrefsProvider(appModule, this.contextProvider), this.sessionIdProvider));
        this.appStateManagerProvider = DoubleCheck.provider(new AppStateManagerFactory(
                this.lifecycleProvider, this.legacyDataProvider, this.fileStorageProvider));
        this.apiServiceProvider = DoubleCheck.provider(new ApiServiceFactory(
                this.appStateManagerProvider, this.clockProvider, this.moshiProvider));
        this.networkServiceProvider = DoubleCheck.provider(new NetworkSenderFactory(
                this.sessionIdProvider, this.apiServiceProvider, this.contextProvider,
                this.fileStorageProvider));
        this.configManagerProvider = DoubleCheck.provider(new ConfigManagerFactory(
                this.lifecycleProvider, this.apiServiceProvider, this.fileStorageProvider));
        this.eventStoreProvider = DoubleCheck.provider(new EventStoreFactory(
                this.moshiProvider, this.configManagerProvider, this.contextProvider));
        // The stamps source is wrapped inline because no other binding uses it.
        this.messageSenderProvider = DoubleCheck.provider(new MessageSenderFactory(
                this.eventStoreProvider, DoubleCheck.provider(StampsSourceFactory.Holder.INSTANCE),
                this.configManagerProvider, this.apiServiceProvider, this.appStateManagerProvider,
                this.contextProvider, this.lifecycleProvider, this.moshiProvider));
        this.lastSessionHolderProvider = DoubleCheck.provider(
                new LastSessionHolderFactory(this.fileStorageProvider));
        // Left unwrapped, so each consumer of this binding gets its own EventDispatcherFactory
        // product.
        this.eventDispatcherProvider = new EventDispatcherFactory(this.messageSenderProvider,
                this.sessionIdProvider, this.lifecycleProvider, this.configManagerProvider,
                this.sdkSettingsProvider, this.lastSessionHolderProvider);
        this.activityResumeMonitorProvider = DoubleCheck.provider(
                new ActivityResumeMonitorFactory(this.configManagerProvider));
        this.attributionHolderProvider = DoubleCheck.provider(new SessionEventFactory(
                this.lifecycleProvider, this.apiServiceProvider, this.eventDispatcherProvider,
                this.applicationInfoProvider, this.activityResumeMonitorProvider,
                this.fileStorageProvider));
        // Not wrapped, so the telephony service is looked up on every get and may be null.
        this.telephonyManagerProvider = new TelephonyManagerProvider(appModule, this.contextProvider);
        this.networkOperatorInfoProvider = DoubleCheck.provider(
                new ConnectionHelperFactory(this.contextProvider, this.telephonyManagerProvider));
        this.connectionInfoProvider = DoubleCheck.provider(
                new ConnectionInfoFactory(this.contextProvider, this.telephonyManagerProvider));
        this.locationHelperProvider = DoubleCheck.provider(
                new LocationHelperFactory(this.contextProvider));
        this.simOperatorInfoProvider = DoubleCheck.provider(
                new SimOperatorInfoFactory(this.contextProvider, this.telephonyManagerProvider));
        // Needs both the event dispatcher and the resume monitor, so it comes after both.
        this.sessionManagerProvider = DoubleCheck.provider(
                new SessionManagerFactory(this.eventDispatcherProvider,
                        this.configManagerProvider, this.activityResumeMonitorProvider,
                        this.sessionIdProvider, this.contextProvider,
                        this.lastSessionHolderProvider, this.fileStorageProvider));
        this.lifecycleCallbacksProvider = DoubleCheck.provider(
                new LifecycleCallbacksProvider(this.activityResumeMonitorProvider));
        this.crashReporterProvider = DoubleCheck.provider(new CrashReporterFactory(
                this.contextProvider, this.apiServiceProvider, this.applicationInfoProvider,
                this.connectionInfoProvider, this.sessionIdProvider, this.appStateManagerProvider,
                this.eventStoreProvider, this.configManagerProvider));
    }

    public CrashReporter getApiClient() {
        return crashReporterProvider.get();
    }

    /**
     * Builds a new EventDispatcher on every call; it does not reuse the eventDispatcherProvider
     * binding.
     */
    public EventDispatcher newEventPersister() {
        return new EventDispatcher(messageSenderProvider.get(),
                sessionIdProvider.get(), lifecycleProvider.get(), configManagerProvider.get(),
                sdkSettingsProvider.get(), lastSessionHolderProvider.get());
    }

    /**
     * Returns a new MetrixApi each call, built from the shared bindings.
     */
    public MetrixApi newMetrixApi() {
        return new MetrixApi(contextProvider.get(), lifecycleProvider.get(),
                networkServiceProvider.get(), fileStorageProvider.get());
    }

    public SdkSettings getStorage() {
        return sdkSettingsProvider.get();
    }

    public AppStateManager getAppStateManager() {
        return appStateManagerProvider.get();
    }

}
