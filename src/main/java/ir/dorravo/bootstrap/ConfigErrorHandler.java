/*
 * Handles errors from the config fetch that ConfigManager.refreshConfigIfStale starts. It logs the
 * throwable, clears the manager's in-flight flag and then calls notifyConfigUpdated, the same way
 * the success path ends but without storing anything.
 */
package ir.dorravo.bootstrap;

import ir.dorravo.location.logging.DefaultLogger;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ConfigErrorHandler extends Lambda implements Function1 {

    public final ConfigManager configManager;

    public ConfigErrorHandler(ConfigManager configManager) {
        super(1);
        this.configManager = configManager;
    }

    @Override
    public Object invoke(Object obj) {
        Throwable it = (Throwable) obj;
        Intrinsics.checkParameterIsNotNull(it, "it");
        DefaultLogger.INSTANCE.error("Config", "Failed to retrieve SDK config", it);
        // Clearing the flag lets the next refreshConfigIfStale call start a new fetch instead of
        // returning early.
        configManager.requestInFlight = false;
        configManager.lifecycle.notifyConfigUpdated();
        return Unit.INSTANCE;
    }

}
