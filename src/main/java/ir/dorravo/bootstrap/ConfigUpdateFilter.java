/*
 * A shared predicate that returns its Boolean argument, so true values pass and false ones are
 * dropped; MetrixLifecycle.observeConfigUpdates filters the config relay with it.
 */
package ir.dorravo.bootstrap;

import io.reactivex.rxjava3.functions.Predicate;

import kotlin.jvm.internal.Intrinsics;

public final class ConfigUpdateFilter<T> implements Predicate {
    public static final ConfigUpdateFilter instance = new ConfigUpdateFilter();

    @Override
    public boolean test(Object obj) {
        Boolean it = (Boolean) obj;
        // A null value fails this check and throws, instead of failing when it is unboxed.
        Intrinsics.checkExpressionValueIsNotNull(it, "it");
        return it;
    }

}
