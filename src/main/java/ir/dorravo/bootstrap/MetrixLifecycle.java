/*
 * Holds five Boolean relays for SDK lifecycle stages, each starting at false. notifyConfigUpdated
 * and notifyInitialized pass true to the config relay and the init relay. The two observe methods
 * turn the config relay and the pre-init relay into Completables that wait for a true value and
 * deliver on MetrixSchedulers.cpu.
 */
package ir.dorravo.bootstrap;

import android.content.Context;

import com.jakewharton.rxrelay3.BehaviorRelay;

import io.reactivex.rxjava3.core.Completable;

import kotlin.jvm.internal.Intrinsics;

public final class MetrixLifecycle {
    public final BehaviorRelay<Boolean> configUpdateRelay;
    public final BehaviorRelay<Boolean> initRelay;
    public final BehaviorRelay<Boolean> preInitRelay;
    public final BehaviorRelay<Boolean> readyRelay;
    public final BehaviorRelay<Boolean> shutdownRelay;

    public MetrixLifecycle(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Boolean initialValue = Boolean.FALSE;
        // Because each relay starts at false, a subscriber that arrives before any true value
        // waits instead of completing at once.
        this.preInitRelay = BehaviorRelay.createDefault(initialValue);
        this.readyRelay = BehaviorRelay.createDefault(initialValue);
        this.initRelay = BehaviorRelay.createDefault(initialValue);
        this.configUpdateRelay = BehaviorRelay.createDefault(initialValue);
        this.shutdownRelay = BehaviorRelay.createDefault(initialValue);
    }

    public final void notifyConfigUpdated() {
        // Called by ConfigSuccessHandler, by ConfigErrorHandler and by the fresh-config branch of
        // ConfigManager.refreshConfigIfStale, so it follows each refresh whether the refresh
        // fetched, failed or skipped.
        this.configUpdateRelay.e(Boolean.TRUE);
    }

    public final void notifyInitialized() {
        this.initRelay.e(Boolean.TRUE);
    }

    // Completes once the config relay has emitted true
    public final Completable observeConfigUpdates() {
        Completable pending =
            this.configUpdateRelay.filter(ConfigUpdateFilter.instance).J(1L).ignoreElements();
        // Completion is delivered on MetrixSchedulers.cpu, the same scheduler the config handlers
        // run on.
        Completable observed = pending.observeOn(MetrixSchedulers.cpu);
        Intrinsics.checkExpressionValueIsNotNull(observed, "configUpdateRelay.filter\u2026().observeOn(cpuThread())");
        return observed;
    }

    // Completes once the pre-init relay has emitted true
    public final Completable observePreInit() {
        Completable pending =
            this.preInitRelay.filter(PreInitFilter.instance).J(1L).ignoreElements();
        Completable observed = pending.observeOn(MetrixSchedulers.cpu);
        Intrinsics.checkExpressionValueIsNotNull(observed, "preInitRelay.filter { it\u2026().observeOn(cpuThread())");
        return observed;
    }
}
