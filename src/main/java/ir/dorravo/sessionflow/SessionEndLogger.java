/*
 * Logs an info entry marking the end of a user session. It is tagged with the session id, the
 * session number and the whole sessionFlow of the owning SessionManager. As a Consumer of
 * Disposable it runs when handed a Disposable, and it ignores that argument.
 */
package ir.dorravo.sessionflow;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import ir.dorravo.location.logging.DefaultLogger;
import ir.dorravo.location.logging.Logger;
import kotlin.Pair;
import kotlin.TuplesKt;

public final class SessionEndLogger<T> implements Consumer<Disposable> {
    public final SessionManager owner;

    public SessionEndLogger(SessionManager sessionManager) {
        this.owner = sessionManager;
    }

    @Override
    public void accept(Disposable disposable) {
        Logger defaultLogger = DefaultLogger.INSTANCE;
        Pair[] tags = new Pair[3];
        UserSession sessionIdProvider = this.owner.sessionIdProvider;
        // Called before reading so the id and number belong to a started session; once a session
        // has started, later calls leave them unchanged.
        sessionIdProvider.startNewSession();
        tags[0] = TuplesKt.to("Id", sessionIdProvider.sessionId);
        sessionIdProvider = this.owner.sessionIdProvider;
        sessionIdProvider.startNewSession();
        tags[1] = TuplesKt.to("Session Number", Integer.valueOf(sessionIdProvider.getSessionNumber()));
        tags[2] = TuplesKt.to("Flow", this.owner.sessionFlow);
        defaultLogger.info("Session", "User session ended", tags);
    }
}
