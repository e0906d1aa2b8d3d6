/*
 * Assembles the SDK's dependency graph when constructed and hands out selected objects from it.
 * The constructor runs initialize, which creates one j.a.a per binding and passes each the fields
 * already set. The result is a chain that starts at the AppModule-backed context binding and rises
 * to bindings such as the session manager and crash reporter. After construction the getters only
 * read fields. newEventPersister and newMetrixApi instead call the EventDispatcher and MetrixApi
 * constructors directly, feeding them objects fetched from bindings. The fields are public and
 * non-final, so they are state shared with any code that holds the component.
 */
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
import ir.dorravo.sessionflow.UserSession;
import ir.dorravo.sessionflow.UserSessionFactory;

/**
 * Builds the SDK object graph. Most bindings are wrapped by g.a.a.a. The event dispatcher and
 * telephony bindings are not wrapped, so each get on them builds a new object.
 */
public final class MetrixComponent implements MetrixComponentApi {

    public j.a.a<SessionManager> sessionManagerProvider;

    public j.a.a<MetrixLifecycleCallbacks> lifecycleCallbacksProvider;

    public j.a.a<CrashReporter> crashReporterProvider;

    public j.a.a<Context> contextProvider;

    public j.a.a<MetrixLifecycle> lifecycleProvider;

    public j.a.a<PackageHelper> applicationInfoProvider;

    public j.a.a<DeviceIdentifier> deviceIdentifierProvider;

    public j.a.a<SdkSettings> sdkSettingsProvider;

    public j.a.a<TimeProvider> clockProvider;

    public j.a.a<UserSessionProvider> userSessionProvider;

    public j.a.a<MoshiWrapper> moshiProvider;

    public j.a.a<PreferenceStore> fileStorageProvider;

    public j.a.a<UserSession> sessionIdProvider;

    public j.a.a<LegacyDataProvider> legacyDataProvider;

    public j.a.a<AppStateManager> appStateManagerProvider;

    public j.a.a<ApiService> apiServiceProvider;

    public j.a.a<MetrixNetworkService> networkServiceProvider;

    public j.a.a<ConfigManager> configManagerProvider;

    public j.a.a<EventStore> eventStoreProvider;

    public j.a.a<MessageSender> messageSenderProvider;

    public j.a.a<LastSessionHolder> lastSessionHolderProvider;

    /**
     * Holds the bare EventDispatcherFactory, not a g.a.a.a result; both attributionHolderProvider
     * and sessionManagerProvider receive this same object.
     */
    public j.a.a<EventDispatcher> eventDispatcherProvider;

    public j.a.a<ActivityResumeMonitor> activityResumeMonitorProvider;

    public j.a.a<AttributionHolder> attributionHolderProvider;

    /**
     * Holds the TelephonyManagerProvider itself, whose get returns null when the phone service is
     * not a TelephonyManager, so factories taking it must cope with null.
     */
    public j.a.a<TelephonyManager> telephonyManagerProvider;

    public j.a.a<ConnectionHelper> networkOperatorInfoProvider;

    public j.a.a<ConnectionInfo> connectionInfoProvider;

    public j.a.a<LocationHelper> locationHelperProvider;

    public j.a.a<SimOperatorInfo> simOperatorInfoProvider;

    /**
     * Everything is wired before the constructor returns, so the getters below can be called at
     * once; no getter checks for an unset field.
     */
    public MetrixComponent(AppModule appModule) {
        initialize(appModule);
    }

    /**
     * Returns the object from the binding built with SessionEventFactory, which also draws on the
     * event dispatcher binding.
     */
    public AttributionHolder getSessionTracker() {
        return attributionHolderProvider.get();
    }

    /**
     * Each provider is given the fields assigned before it.
     */
    public final void initialize(AppModule appModule) {
        // Assigned first because nearly every factory below takes contextProvider; a factory built
        // before this line would be handed null instead of a binding.
        this.contextProvider = g.a.a.a(new ContextProvider(appModule));
        this.lifecycleProvider = g.a.a.a(new MetrixLifecycleFactory(this.contextProvider));
        this.applicationInfoProvider = g.a.a.a(
                new PackageHelperFactory(this.contextProvider));
        this.deviceIdentifierProvider = g.a.a.a(
                new DeviceIdentifierFactory(this.applicationInfoProvider));
        // SdkSettings and the clock come from Holder.INSTANCE objects that take no inputs, so they
        // only need to come before UserSessionProviderFactory.
        this.sdkSettingsProvider = g.a.a.a(SdkSettingsProvider.Holder.INSTANCE);
        this.clockProvider = g.a.a.a(ClockProvider.Holder.INSTANCE);
        this.userSessionProvider = g.a.a.a(new UserSessionProviderFactory(
                this.deviceIdentifierProvider, this.sdkSettingsProvider, this.clockProvider));
        // MoshiProvider reads only appModule; file storage, the API service, the event store and
        // the message sender all take moshiProvider, so it must precede them.
        this.moshiProvider = g.a.a.a(new MoshiProvider(appModule));
        this.fileStorageProvider = g.a.a.a(
                new FileStorageFactory(this.moshiProvider, this.contextProvider));
        this.sessionIdProvider = g.a.a.a(new UserSessionFactory(this.fileStorageProvider));
        // The SharedPrefsProvider built here is neither stored in a field nor wrapped by g.a.a.a,
        // so LegacyDataProviderFactory is its only holder.
        this.legacyDataProvider = g.a.a.a(new LegacyDataProviderFactory(
                new SharedPrefsProvider(appModule, this.contextProvider), this.sessionIdProvider));
        // Must follow the lifecycle, legacy data and file storage bindings; the API service,
        // message sender and crash reporter below depend on it in turn.
        this.appStateManagerProvider = g.a.a.a(new AppStateManagerFactory(
                this.lifecycleProvider, this.legacyDataProvider, this.fileStorageProvider));
        this.apiServiceProvider = g.a.a.a(new ApiServiceFactory(
                this.appStateManagerProvider, this.clockProvider, this.moshiProvider));
        this.networkServiceProvider = g.a.a.a(new NetworkSenderFactory(
                this.sessionIdProvider, this.apiServiceProvider, this.contextProvider,
                this.fileStorageProvider));
        this.configManagerProvider = g.a.a.a(new ConfigManagerFactory(
                this.lifecycleProvider, this.apiServiceProvider, this.fileStorageProvider));
        this.eventStoreProvider = g.a.a.a(new EventStoreFactory(
                this.moshiProvider, this.configManagerProvider, this.contextProvider));
        // The stamps source is wrapped inline and held only by MessageSenderFactory; the event
        // store and config manager it also takes are already set above.
        this.messageSenderProvider = g.a.a.a(new MessageSenderFactory(
                this.eventStoreProvider, g.a.a.a(StampsSourceFactory.Holder.INSTANCE),
                this.configManagerProvider, this.apiServiceProvider, this.appStateManagerProvider,
                this.contextProvider, this.lifecycleProvider, this.moshiProvider));
        this.lastSessionHolderProvider = g.a.a.a(
                new LastSessionHolderFactory(this.fileStorageProvider));
        // Left unwrapped, so each consumer of this binding gets its own EventDispatcherFactory
        // product.
        this.eventDispatcherProvider = new EventDispatcherFactory(this.messageSenderProvider,
                this.sessionIdProvider, this.lifecycleProvider, this.configManagerProvider,
                this.sdkSettingsProvider, this.lastSessionHolderProvider);
        this.activityResumeMonitorProvider = g.a.a.a(
                new ActivityResumeMonitorFactory(this.configManagerProvider));
        // Receives the same eventDispatcherProvider object that SessionManagerFactory is given
        // further down.
        this.attributionHolderProvider = g.a.a.a(new SessionEventFactory(
                this.lifecycleProvider, this.apiServiceProvider, this.eventDispatcherProvider,
                this.applicationInfoProvider, this.activityResumeMonitorProvider,
                this.fileStorageProvider));
        // This one unwrapped TelephonyManagerProvider is shared by the connection helper,
        // connection info and SIM operator factories below.
        this.telephonyManagerProvider = new TelephonyManagerProvider(appModule, this.contextProvider);
        this.networkOperatorInfoProvider = g.a.a.a(
                new ConnectionHelperFactory(this.contextProvider, this.telephonyManagerProvider));
        // Set here so that CrashReporterFactory, built last, can take connectionInfoProvider.
        this.connectionInfoProvider = g.a.a.a(
                new ConnectionInfoFactory(this.contextProvider, this.telephonyManagerProvider));
        this.locationHelperProvider = g.a.a.a(
                new LocationHelperFactory(this.contextProvider));
        this.simOperatorInfoProvider = g.a.a.a(
                new SimOperatorInfoFactory(this.contextProvider, this.telephonyManagerProvider));
        // Needs both the event dispatcher and the resume monitor, so it comes after both.
        this.sessionManagerProvider = g.a.a
                .a(new ir.dorravo.sessionflow.SessionManagerFactory(this.eventDispatcherProvider,
                        this.configManagerProvider, this.activityResumeMonitorProvider,
                        this.sessionIdProvider, this.contextProvider,
                        this.lastSessionHolderProvider, this.fileStorageProvider));
        // Needs only the resume monitor binding, which is set above.
        this.lifecycleCallbacksProvider = g.a.a.a(
                new LifecycleCallbacksProvider(this.activityResumeMonitorProvider));
        // Built last; it draws on eight bindings from across the graph, including
        // connectionInfoProvider from the telephony group.
        this.crashReporterProvider = g.a.a.a(new CrashReporterFactory(
                this.contextProvider, this.apiServiceProvider, this.applicationInfoProvider,
                this.connectionInfoProvider, this.sessionIdProvider, this.appStateManagerProvider,
                this.eventStoreProvider, this.configManagerProvider));
    }

    /**
     * Returns the CrashReporter held by crashReporterProvider.
     */
    public CrashReporter getApiClient() {
        return crashReporterProvider.get();
    }

    /**
     * Builds a new EventDispatcher on every call; it does not reuse the eventDispatcherProvider
     * binding.
     */
    public EventDispatcher newEventPersister() {
        // Fetches the same six bindings, in the same order, that EventDispatcherFactory received
        // in initialize.
        return new EventDispatcher(messageSenderProvider.get(),
                sessionIdProvider.get(), lifecycleProvider.get(), configManagerProvider.get(),
                sdkSettingsProvider.get(), lastSessionHolderProvider.get());
    }

    /**
     * Calls the MetrixApi constructor directly each time, so repeated calls yield distinct
     * MetrixApi objects built from the same four bindings.
     */
    public MetrixApi newMetrixApi() {
        return new MetrixApi(contextProvider.get(), lifecycleProvider.get(),
                networkServiceProvider.get(), fileStorageProvider.get());
    }

    /**
     * Returns the SdkSettings from the binding built on SdkSettingsProvider.Holder.INSTANCE.
     */
    public SdkSettings getStorage() {
        return sdkSettingsProvider.get();
    }

    /**
     * Returns the object from appStateManagerProvider, the binding that ApiServiceFactory,
     * MessageSenderFactory and CrashReporterFactory also draw on.
     */
    public AppStateManager getAppStateManager() {
        return appStateManagerProvider.get();
    }

}
