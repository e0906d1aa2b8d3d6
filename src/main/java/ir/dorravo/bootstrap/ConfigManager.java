/*
 * Keeps the SDK config and the time of its last fetch in two stored preferences, and decides when
 * to fetch the config again. refreshConfigIfStale compares the time since the last fetch with the
 * interval held in the stored config. If that interval has passed, it subscribes to a network
 * fetch whose result goes to ConfigSuccessHandler or ConfigErrorHandler; otherwise it calls the
 * lifecycle's notifyConfigUpdated at once. The requestInFlight flag is shared with those two
 * handlers: it is set here before subscribing and cleared by each handler, so a second fetch
 * cannot start while one is pending.
 */
package ir.dorravo.bootstrap;

import io.reactivex.rxjava3.core.Single;

import ir.dorravo.api.ApiService;
import ir.dorravo.api.SdkConfigMapper;
import ir.dorravo.internal.SDKConfig;
import ir.dorravo.location.Duration;
import ir.dorravo.location.PreferenceProperty;
import ir.dorravo.location.PreferenceStore;
import ir.dorravo.location.logging.DefaultLogger;
import ir.dorravo.buffer.SubscriptionHelper;

import java.util.concurrent.TimeUnit;

import kotlin.TuplesKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class ConfigManager {
    public static final Intervals intervals;
    public static final Duration longInterval;
    public static final Duration mediumInterval;
    /**
     * Index 0 holds the config property and index 1 the last-update-time property;
     * ConfigSuccessHandler uses the same indexes, so the order must stay as it is.
     */
    public static final KProperty[] propertyDelegates;
    public static final Duration shortInterval;
    public final PreferenceProperty configStorage;
    public final PreferenceProperty configUpdateTimeStorage;
    public final MetrixLifecycle lifecycle;
    public final ApiService networkCourier;
    /**
     * Set by refreshConfigIfStale and cleared by ConfigSuccessHandler or ConfigErrorHandler, which
     * run on MetrixSchedulers.cpu.
     */
    public boolean requestInFlight;

    // Property references passed to the stored preference delegates
    static {
        KProperty[] delegates = new KProperty[2];
        MutablePropertyReference1Impl configProperty =
            new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(ConfigManager.class), "config",
                "getConfig()Lir/dorravo/internal/SDKConfig;");
        Reflection.mutableProperty1(configProperty);
        delegates[0] = configProperty;
        MutablePropertyReference1Impl configLastUpdateTimeProperty =
            new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(ConfigManager.class),
                "configLastUpdateTime",
                "getConfigLastUpdateTime()Lir/dorravo/utils/Time;");
        Reflection.mutableProperty1(configLastUpdateTimeProperty);
        delegates[1] = configLastUpdateTimeProperty;
        propertyDelegates = delegates;
        // Fixed durations exposed through Intervals: 3 days, 3 seconds and 30 minutes.
        intervals = new Intervals();
        longInterval = new Duration(3L, TimeUnit.DAYS);
        shortInterval = new Duration(3L, TimeUnit.SECONDS);
        mediumInterval = new Duration(30L, TimeUnit.MINUTES);
    }

    public ConfigManager(MetrixLifecycle metrixLifecycle, ApiService networkCourier,
                  PreferenceStore metrixStorage) {
        Intrinsics.checkParameterIsNotNull(metrixLifecycle, "metrixLifecycle");
        Intrinsics.checkParameterIsNotNull(networkCourier, "networkCourier");
        Intrinsics.checkParameterIsNotNull(metrixStorage, "metrixStorage");
        this.lifecycle = metrixLifecycle;
        this.networkCourier = networkCourier;
        // Stored under the key sdk_config; the SDKConfig built here is passed as the preference's
        // default value.
        PreferenceProperty objectPreference = metrixStorage.objectPreference("sdk_config",
                new SDKConfig(0, 0, 0, 0, 0, 0L, false, null, 0, 0,
                        null, null, null, 0, 16383),
                SDKConfig.class);

        this.configStorage = objectPreference;
        // The default last-update time is zero, so on a new store the elapsed time equals the
        // current time, and the first refresh fetches unless the config interval is even larger.
        this.configUpdateTimeStorage = metrixStorage.objectPreference("config_last_update_time",
            new Duration(0L, TimeUnit.MILLISECONDS), Duration.class);
    }

    public final SDKConfig getConfig() {
        // Reads through the preference on each call, so callers get whatever is stored at that
        // moment, including the default.
        return (SDKConfig) configStorage.getValue(this, propertyDelegates[0]);
    }

    public final void refreshConfigIfStale() {
        // While a fetch is pending, this returns without notifying the lifecycle; the handler of
        // that fetch does the notifying when it runs.
        if (requestInFlight) {
            return;
        }
        Duration now = SchedulerUtils.now();
        PreferenceProperty preferenceProperty = this.configUpdateTimeStorage;
        KProperty kProperty = propertyDelegates[1];
        Duration lastUpdate = (Duration) preferenceProperty.getValue(this, kProperty);
        Intrinsics.checkParameterIsNotNull(lastUpdate, "other");
        // Example: now at 10,000,000 ms and last update at 8,000,000 ms give 2,000,000 ms, about
        // 33 minutes.
        long elapsed = now.toMillis() - lastUpdate.toMillis();
        // elapsed is already in milliseconds, so converting it with MILLISECONDS below leaves it
        // unchanged.
        TimeUnit unit = TimeUnit.MILLISECONDS;
        Intrinsics.checkParameterIsNotNull(unit, "timeUnit");
        SDKConfig sDKConfig = getConfig();
        // The interval comes from the stored config, so a newly fetched config changes the next
        // decision. With the 33-minute example, a 30-minute interval starts a fetch and a 1-hour
        // interval takes the else branch. Equal values also take the else branch, because the test
        // is strictly greater.
        Duration configInterval = sDKConfig.configUpdateInterval;
        Intrinsics.checkParameterIsNotNull(configInterval, "other");
        // Fetch a new config only once the configured update interval has passed
        if (unit.toMillis(elapsed) > configInterval.toMillis()) {
            DefaultLogger.INSTANCE.debug("Config", "Requesting for SDK Config",
                    TuplesKt.to("Last update time", (Duration) configUpdateTimeStorage.getValue(this, propertyDelegates[1])));
            // Set before the request is sent; the success and error handlers clear it, so calls
            // return early only while the fetch is pending.
            requestInFlight = true;
            String appId = SdkGlobals.appId;
            // SdkGlobals.appId must be set before a refresh that needs a fetch; if it is null,
            // throwUninitializedPropertyAccessException throws here.
            if (appId == null) {
                Intrinsics.throwUninitializedPropertyAccessException("appId");
                throw null;
            }
            Single<SDKConfig> configSingle =
                networkCourier.apiClient.fetchSdkConfig("1.1.5", appId).map(SdkConfigMapper.INSTANCE);
            Intrinsics.checkExpressionValueIsNotNull(configSingle, "client.getSDKConfig(Cons\u2026       .map { it.config }");
            // The handlers run on MetrixSchedulers.cpu, where they write the preferences and clear
            // requestInFlight.
            Single<SDKConfig> observedSingle = configSingle.observeOn(MetrixSchedulers.cpu);
            Intrinsics.checkExpressionValueIsNotNull(observedSingle, "networkCourier.getSDKCon\u2026  .observeOn(cpuThread())");
            Function1 successHandler = new ConfigSuccessHandler(this);
            SubscriptionHelper.subscribe(observedSingle, new ConfigErrorHandler(this), successHandler);
        } else {
            // The config is still fresh, so the lifecycle is told at once and no network call is
            // made.
            lifecycle.notifyConfigUpdated();
        }
    }

    /**
     * Getters for the three fixed durations, reached through the shared static intervals instance.
     */
    public static final class Intervals {
        public final Duration getLongInterval() {
            return ConfigManager.longInterval;
        }

        public final Duration getMediumInterval() {
            return ConfigManager.mediumInterval;
        }

        public final Duration getShortInterval() {
            return ConfigManager.shortInterval;
        }
    }

}
