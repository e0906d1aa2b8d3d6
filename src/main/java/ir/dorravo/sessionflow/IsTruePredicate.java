/*
 * Stateless predicate that passes only true values, shared through INSTANCE. A null Boolean throws
 * on unboxing.
 */
package ir.dorravo.sessionflow;

import io.reactivex.rxjava3.functions.Predicate;

public final class IsTruePredicate<T> implements Predicate<Boolean> {
    public static final IsTruePredicate INSTANCE = new IsTruePredicate<>();

    @Override
    public boolean test(Boolean bool) {
        return bool.booleanValue();
    }
}
