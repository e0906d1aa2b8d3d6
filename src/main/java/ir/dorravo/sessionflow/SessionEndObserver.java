/*
 * Whenever e is called, ignores the Boolean it receives and calls c("metrix_session_end_detector")
 * on the object that t.f returns for the SessionManager's context.
 */
package ir.dorravo.sessionflow;

import androidx.work.t;

public final class SessionEndObserver<T> implements h.b.l.d.c {

    public SessionEndObserver(SessionManager sessionManager) {
        this.sessionManager = sessionManager;
    }

    public final SessionManager sessionManager;

    @Override
    public void e(Object obj) {
        Boolean isSessionEnded = (Boolean)obj;
        t.f(sessionManager.context).c("metrix_session_end_detector");
    }
}
