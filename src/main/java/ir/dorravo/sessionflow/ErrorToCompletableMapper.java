/*
 * Maps any Throwable to the value of j_2.q() and ignores the error itself; INSTANCE is the shared
 * instance.
 */
package ir.dorravo.sessionflow;

import h.b.l.b.j_2;

public final class ErrorToCompletableMapper<T, R> implements h.b.l.d.d_2 {

    public static final ErrorToCompletableMapper INSTANCE = new ErrorToCompletableMapper<>();

    @Override
    public final Object a(Object _it) {
        Throwable it = (Throwable)_it;
        return j_2.q();
    }
}
