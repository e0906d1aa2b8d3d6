/*
 * Maps an r response to an Optional holding the value found under "location" through d().c;
 * INSTANCE is the shared instance.
 */
package ir.dorravo.api;

import ir.dorravo.location.rx.Optional;

import o.r;

public final class RedirectLocationMapper<T, R> implements h.b.l.d.d_2<T, R> {

    public static final RedirectLocationMapper INSTANCE = new RedirectLocationMapper<>();

    @Override
    public final Object a(Object obj) {
        r response = (r)obj;
        return new Optional<>(response.d().c("location"));
    }

}
