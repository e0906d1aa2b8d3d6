/*
 * Maps a resumed activity's name to a Completable that runs SessionFlowUpdater and logs success or
 * failure. It then runs SessionFlowStartAction whether the update completed or failed.
 */
package ir.dorravo.sessionflow;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.functions.Function;

public final class ActivityResumeFlow<T, R> implements Function {
    public final SessionManager owner;

    public ActivityResumeFlow(SessionManager sessionManager) {
        this.owner = sessionManager;
    }

    @Override
    public Object apply(Object obj) {
        String str = (String) obj;
        SessionManager sessionManager = this.owner;
        Completable sessionFlowUpdate = Completable.fromCallable(new SessionFlowUpdater<>(sessionManager, str));
        // onErrorComplete follows doOnError, so a failed update is logged and then completes, and
        // the upstream flow of names keeps going.
        return sessionFlowUpdate.doOnComplete(new SessionFlowUpdateLogger(this)).doOnError(new SessionFlowErrorHandler<>(this)).doFinally(new SessionFlowStartAction(this)).onErrorComplete();
    }
}
