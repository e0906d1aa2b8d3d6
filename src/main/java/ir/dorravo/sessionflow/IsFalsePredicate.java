/*
 * Predicate that passes only false values by XOR-ing true with the unboxed flag. A null Boolean
 * throws on unboxing.
 */
package ir.dorravo.sessionflow;

import io.reactivex.rxjava3.functions.Predicate;

public final class IsFalsePredicate<T> implements Predicate<Boolean> {
    public static final IsFalsePredicate INSTANCE = new IsFalsePredicate<>();

    @Override
    public boolean test(Boolean bool) {
        return true ^ bool.booleanValue();
    }
}
