/*
 * Implements every activity lifecycle callback as a no-op, apart from a Kotlin null check on each
 * non-null parameter. Registering it with an Application therefore watches activities without
 * changing how they behave. Each callback throws if its activity is null. The save-instance-state
 * callback also throws if outState is null. The bundle in onActivityCreated is not checked,
 * because Android passes null there on a first launch.
 */
package ir.talrotec.app.components;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;

public final class EmptyLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    /**
     * Package-private, so only classes in this package, such as the application class that
     * registers it, can create one.
     */
    EmptyLifecycleCallbacks() {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(outState, "outState");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
    }
}
