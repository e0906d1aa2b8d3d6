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
import ir.dorravo.dispatch.EventProcessorFactory;
import ir.dorravo.dispatch.EventStore;
import ir.dorravo.dispatch.EventStoreFactory;
import ir.dorravo.dispatch.EventsManagerFactory;
import ir.dorravo.dispatch.MessageSender;
import ir.dorravo.dispatch.StampsSourceFactory;
import ir.dorravo.location.AppInstallInfo;
import ir.dorravo.location.AppInstallInfoProvider;
import ir.dorravo.location.ApplicationInfo2;
import ir.dorravo.location.ApplicationInfo2Factory;
import ir.dorravo.location.ConnectionHelper;
import ir.dorravo.location.ConnectionHelperProvider;
import ir.dorravo.location.ConnectionInfo;
import ir.dorravo.location.ConnectionInfoProvider;
import ir.dorravo.location.DeviceIdentifier;
import ir.dorravo.location.FileStorageFactory;
import ir.dorravo.location.LocationInfoProvider;
import ir.dorravo.location.PreferenceStore;
import ir.dorravo.location.SimOperatorInfo;
import ir.dorravo.location.SimOperatorInfoProvider;
import ir.dorravo.reporting.CoreComponentFactory;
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
 * Builds the SDK object graph. Most bindings are wrapped by g.a.a.a. The event persister and
 * telephony bindings are not wrapped, so each get on them builds a new object.
 */
public final class MetrixComponent implements MetrixComponentApi {

    public j.a.a<SessionManager> eventDispatcher;

    public j.a.a<MetrixLifecycleCallbacks> eventWriter;

    public j.a.a<CrashReporter> apiClient;

    public j.a.a<Context> context;

    public j.a.a<MetrixLifecycle> preferences;

    public j.a.a<ApplicationInfo2> applicationInfo;

    public j.a.a<DeviceIdentifier> systemInfo;

    public j.a.a<SdkSettings> timeProvider;

    public j.a.a<TimeProvider> clock;

    public j.a.a<UserSessionProvider> userSession;

    public j.a.a<MoshiWrapper> moshi;

    public j.a.a<PreferenceStore> fileStorage;

    public j.a.a<UserSession> dataStore;

    public j.a.a<LegacyDataProvider> networkManager;

    public j.a.a<AppStateManager> appStateManager;

    public j.a.a<ApiService> sessionProcessor;

    public j.a.a<MetrixNetworkService> sender;

    public j.a.a<ConfigManager> requestFactory;

    public j.a.a<EventStore> messageProcessor;

    public j.a.a<MessageSender> messageSender;

    public j.a.a<LastSessionHolder> jsonSerializer;

    public j.a.a<EventDispatcher> eventPersister;

    public j.a.a<ActivityResumeMonitor> idProvider;

    public j.a.a<AttributionHolder> sessionTracker;

    public j.a.a<TelephonyManager> telephonyManager;

    public j.a.a<ConnectionHelper> networkOperatorInfo;

    public j.a.a<ConnectionInfo> connectionInfo;

    public j.a.a<AppInstallInfo> appInstallInfo;

    public j.a.a<SimOperatorInfo> simOperatorInfo;

    /**
     * The whole graph is wired once, here, from the given module.
     */
    public MetrixComponent(AppModule appModule) {
        initialize(appModule);
    }

    public AttributionHolder getSessionTracker() {
        return sessionTracker.get();
    }

    /**
     * Order matters: each provider is given the fields assigned before it. Moving a line above its
     * dependencies would hand it a null field.
     */
    public final void initialize(AppModule appModule) {
        this.context = g.a.a.a(new ContextProvider(appModule));
        this.preferences = g.a.a.a(new MetrixLifecycleFactory(this.context));
        this.applicationInfo = g.a.a.a(new ApplicationInfo2Factory(this.context));
        this.systemInfo = g.a.a.a(new LocationInfoProvider(this.applicationInfo));
        // Bound to a holder instance rather than built from other bindings, so it has no
        // dependencies.
        this.timeProvider = g.a.a.a(SdkSettingsProvider.Holder.INSTANCE);
        this.clock = g.a.a.a(ClockProvider.Holder.INSTANCE);
        this.userSession = g.a.a.a(new UserSessionProviderFactory(this.systemInfo, this.timeProvider, this.clock));
        this.moshi = g.a.a.a(new MoshiProvider(appModule));
        this.fileStorage = g.a.a.a(new FileStorageFactory(this.moshi, this.context));
        this.dataStore = g.a.a.a(new UserSessionFactory(this.fileStorage));
        // Legacy data comes from a preferences store named in SharedPrefsProvider plus the user
        // session store.
        this.networkManager = g.a.a.a(new LegacyDataProviderFactory(
                new SharedPrefsProvider(appModule, this.context), this.dataStore));
        this.appStateManager = g.a.a.a(
                new AppStateManagerFactory(this.preferences, this.networkManager, this.fileStorage));
        this.sessionProcessor = g.a.a.a(
                new ApiServiceFactory(this.appStateManager, this.clock, this.moshi));
        this.sender = g.a.a.a(new NetworkSenderFactory(this.dataStore, this.sessionProcessor,
                this.context, this.fileStorage));
        this.requestFactory = g.a.a.a(
                new ConfigManagerFactory(this.preferences, this.sessionProcessor, this.fileStorage));
        this.messageProcessor = g.a.a.a(new EventStoreFactory(this.moshi, this.requestFactory, this.context));
        // The stamps source is wrapped inline because no other binding uses it.
        this.messageSender = g.a.a.a(new EventsManagerFactory(this.messageProcessor, g.a.a.a(StampsSourceFactory
                .Holder.INSTANCE), this.requestFactory, this.sessionProcessor, this.appStateManager,
                this.context, this.preferences, this.moshi));
        this.jsonSerializer = g.a.a.a(new LastSessionHolderFactory(this.fileStorage));
        // Left unwrapped, so each consumer of this binding gets its own EventProcessorFactory
        // product.
        this.eventPersister = new EventProcessorFactory(this.messageSender, this.dataStore,
                this.preferences, this.requestFactory, this.timeProvider, this.jsonSerializer);
        this.idProvider = g.a.a.a(new ActivityResumeMonitorFactory(this.requestFactory));
        this.sessionTracker = g.a.a.a(new SessionEventFactory(this.preferences, this.sessionProcessor,
                this.eventPersister, this.applicationInfo, this.idProvider, this.fileStorage));
        // Not wrapped, so the telephony service is looked up on every get and may be null.
        this.telephonyManager = new TelephonyManagerProvider(appModule, this.context);
        this.networkOperatorInfo = g.a.a.a(
                new ConnectionHelperProvider(this.context, this.telephonyManager));
        this.connectionInfo = g.a.a.a(
                new ConnectionInfoProvider(this.context, this.telephonyManager));
        this.appInstallInfo = g.a.a.a(new AppInstallInfoProvider(this.context));
        this.simOperatorInfo = g.a.a.a(new SimOperatorInfoProvider(this.context, this.telephonyManager));
        // Needs both the event persister and the resume monitor, so it comes after both.
        this.eventDispatcher = g.a.a
                .a(new ir.dorravo.sessionflow.SessionManagerFactory(this.eventPersister,
                        this.requestFactory, this.idProvider, this.dataStore, this.context,
                        this.jsonSerializer, this.fileStorage));
        this.eventWriter = g.a.a.a(new LifecycleCallbacksProvider(this.idProvider));
        this.apiClient = g.a.a.a(new CoreComponentFactory(this.context, this.sessionProcessor,
                this.applicationInfo, this.connectionInfo, this.dataStore, this.appStateManager,
                this.messageProcessor, this.requestFactory));
    }

    public CrashReporter getApiClient() {
        return apiClient.get();
    }

    /**
     * Builds a new EventDispatcher on every call; it does not reuse the eventPersister binding.
     */
    public EventDispatcher newEventPersister() {
        return new EventDispatcher(messageSender.get(),
                dataStore.get(), preferences.get(), requestFactory.get(),
                timeProvider.get(), jsonSerializer.get());
    }

    /**
     * Returns a new MetrixApi each call, built from the shared bindings.
     */
    public MetrixApi newMetrixApi() {
        return new MetrixApi(context.get(), preferences.get(),
                sender.get(), fileStorage.get());
    }

    public SdkSettings getStorage() {
        return timeProvider.get();
    }

    public AppStateManager getAppStateManager() {
        return appStateManager.get();
    }

}
