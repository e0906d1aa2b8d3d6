/*
 * Handles a successful config fetch. It stores the new SDKConfig, records the current time as the
 * last update, clears the manager's in-flight flag and notifies the lifecycle, so the next
 * staleness check uses both new values.
 */
package ir.dorravo.bootstrap;

import ir.dorravo.internal.SDKConfig;
import ir.dorravo.location.Duration;
import ir.dorravo.location.PreferenceProperty;
import ir.dorravo.location.logging.DefaultLogger;

import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KProperty;

public final class ConfigSuccessHandler extends Lambda implements Function1 {

    public final ConfigManager configManager;

    public ConfigSuccessHandler(ConfigManager configManager) {
        super(1);
        this.configManager = configManager;
    }

    @Override
    public Object invoke(Object obj) {
        SDKConfig it = (SDKConfig) obj;
        // The config is logged before the null check below runs.
        DefaultLogger.INSTANCE.debug("Config", "New SDK config retrieved",
                TuplesKt.to("Config", it));
        Intrinsics.checkExpressionValueIsNotNull(it, "it");
        PreferenceProperty preferenceProperty = configManager.configStorage;
        KProperty kProperty = ConfigManager.propertyDelegates[0];
        // Uses the same index as ConfigManager.getConfig, 0, so getConfig returns this config from
        // now on.
        preferenceProperty.setValue(configManager, kProperty, it);
        // The time is taken when the result is handled, not when the request was sent, so the next
        // interval is counted from this point.
        Duration now = SchedulerUtils.now();
        configManager.configUpdateTimeStorage.setValue(configManager, ConfigManager.propertyDelegates[1], now);
        // The flag is cleared only after both preferences are written, and before the lifecycle is
        // notified.
        configManager.requestInFlight = false;
        configManager.lifecycle.notifyConfigUpdated();
        return Unit.INSTANCE;
    }

}
