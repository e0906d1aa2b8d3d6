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
import ir.dorravo.location.PackageHelper;
import ir.dorravo.location.PackageHelperFactory;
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
import ir.dorravo.sessionflow.SessionManagerFactory;
import ir.dorravo.sessionflow.UserSession;
import ir.dorravo.sessionflow.UserSessionFactory;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

/**
 * Builds the SDK object graph. Most bindings are wrapped by DoubleCheck.provider. The event
 * persister and telephony bindings are not wrapped, so each get on them builds a new object.
 */
public final class MetrixComponent implements MetrixComponentApi {

    public Provider<SessionManager> eventDispatcher;

    public Provider<MetrixLifecycleCallbacks> eventWriter;

    public Provider<CrashReporter> apiClient;

    public Provider<Context> context;

    public Provider<MetrixLifecycle> preferences;

    public Provider<PackageHelper> applicationInfo;

    public Provider<DeviceIdentifier> systemInfo;

    public Provider<SdkSettings> timeProvider;

    public Provider<TimeProvider> clock;

    public Provider<UserSessionProvider> userSession;

    public Provider<MoshiWrapper> moshi;

    public Provider<PreferenceStore> fileStorage;

    public Provider<UserSession> dataStore;

    public Provider<LegacyDataProvider> networkManager;

    public Provider<AppStateManager> appStateManager;

    public Provider<ApiService> sessionProcessor;

    public Provider<MetrixNetworkService> sender;

    public Provider<ConfigManager> requestFactory;

    public Provider<EventStore> messageProcessor;

    public Provider<MessageSender> messageSender;

    public Provider<LastSessionHolder> jsonSerializer;

    public Provider<EventDispatcher> eventPersister;

    public Provider<ActivityResumeMonitor> idProvider;

    public Provider<AttributionHolder> sessionTracker;

    public Provider<TelephonyManager> telephonyManager;

    public Provider<ConnectionHelper> networkOperatorInfo;

    public Provider<ConnectionInfo> connectionInfo;

    public Provider<AppInstallInfo> appInstallInfo;

    public Provider<SimOperatorInfo> simOperatorInfo;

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
        this.context = DoubleCheck.provider(new ContextProvider(appModule));
        this.preferences = DoubleCheck.provider(new MetrixLifecycleFactory(this.context));
        this.applicationInfo = DoubleCheck.provider(new PackageHelperFactory(this.context));
        this.systemInfo = DoubleCheck.provider(new LocationInfoProvider(this.applicationInfo));
        // Bound to a holder instance rather than built from other bindings, so it has no
        // dependencies.
        this.timeProvider = DoubleCheck.provider(SdkSettingsProvider.Holder.INSTANCE);
        this.clock = DoubleCheck.provider(ClockProvider.Holder.INSTANCE);
        this.userSession = DoubleCheck.provider(new UserSessionProviderFactory(this.systemInfo, this.timeProvider, this.clock));
        this.moshi = DoubleCheck.provider(new MoshiProvider(appModule));
        this.fileStorage = DoubleCheck.provider(new FileStorageFactory(this.moshi, this.context));
        this.dataStore = DoubleCheck.provider(new UserSessionFactory(this.fileStorage));
        // Legacy data comes from a preferences store named in SharedPrefsProvider plus the user
        // session store.
        this.networkManager = DoubleCheck.provider(new LegacyDataProviderFactory(
                new SharedPrefsProvider(appModule, this.context), this.dataStore));
        this.appStateManager = DoubleCheck.provider(
                new AppStateManagerFactory(this.preferences, this.networkManager, this.fileStorage));
        this.sessionProcessor = DoubleCheck.provider(
                new ApiServiceFactory(this.appStateManager, this.clock, this.moshi));
        this.sender = DoubleCheck.provider(new NetworkSenderFactory(this.dataStore, this.sessionProcessor,
                this.context, this.fileStorage));
        this.requestFactory = DoubleCheck.provider(
                new ConfigManagerFactory(this.preferences, this.sessionProcessor, this.fileStorage));
        this.messageProcessor = DoubleCheck.provider(new EventStoreFactory(this.moshi, this.requestFactory, this.context));
        // The stamps source is wrapped inline because no other binding uses it.
        this.messageSender = DoubleCheck.provider(new EventsManagerFactory(this.messageProcessor, DoubleCheck.provider(StampsSourceFactory
                .Holder.INSTANCE), this.requestFactory, this.sessionProcessor, this.appStateManager,
                this.context, this.preferences, this.moshi));
        this.jsonSerializer = DoubleCheck.provider(new LastSessionHolderFactory(this.fileStorage));
        // Left unwrapped, so each consumer of this binding gets its own EventProcessorFactory
        // product.
        this.eventPersister = new EventProcessorFactory(this.messageSender, this.dataStore,
                this.preferences, this.requestFactory, this.timeProvider, this.jsonSerializer);
        this.idProvider = DoubleCheck.provider(new ActivityResumeMonitorFactory(this.requestFactory));
        this.sessionTracker = DoubleCheck.provider(new SessionEventFactory(this.preferences, this.sessionProcessor,
                this.eventPersister, this.applicationInfo, this.idProvider, this.fileStorage));
        // Not wrapped, so the telephony service is looked up on every get and may be null.
        this.telephonyManager = new TelephonyManagerProvider(appModule, this.context);
        this.networkOperatorInfo = DoubleCheck.provider(
                new ConnectionHelperProvider(this.context, this.telephonyManager));
        this.connectionInfo = DoubleCheck.provider(
                new ConnectionInfoProvider(this.context, this.telephonyManager));
        this.appInstallInfo = DoubleCheck.provider(new AppInstallInfoProvider(this.context));
        this.simOperatorInfo = DoubleCheck.provider(new SimOperatorInfoProvider(this.context, this.telephonyManager));
        // Needs both the event persister and the resume monitor, so it comes after both.
        this.eventDispatcher = DoubleCheck.provider(
                new SessionManagerFactory(this.eventPersister,
                        this.requestFactory, this.idProvider, this.dataStore, this.context,
                        this.jsonSerializer, this.fileStorage));
        this.eventWriter = DoubleCheck.provider(new LifecycleCallbacksProvider(this.idProvider));
        this.apiClient = DoubleCheck.provider(new CoreComponentFactory(this.context, this.sessionProcessor,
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
