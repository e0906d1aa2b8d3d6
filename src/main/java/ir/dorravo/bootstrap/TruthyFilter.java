/*
 * A shared predicate that passes each Boolean through as its own result, so only true values pass;
 * null throws at the check.
 */
package ir.dorravo.bootstrap;

import io.reactivex.rxjava3.functions.Predicate;

import kotlin.jvm.internal.Intrinsics;

public final class TruthyFilter<T> implements Predicate {
    public static final TruthyFilter instance = new TruthyFilter();

    @Override
    public boolean test(Object obj) {
        Boolean it = (Boolean) obj;
        Intrinsics.checkExpressionValueIsNotNull(it, "it");
        return it;
    }

}
