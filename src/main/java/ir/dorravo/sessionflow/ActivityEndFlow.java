/*
 * Maps an activity name to the result of finishActivity, wrapped with success logging, error
 * logging and SessionFlowStopAction, which runs on completion or error.
 */
package ir.dorravo.sessionflow;

import io.reactivex.rxjava3.functions.Function;

public final class ActivityEndFlow<T, R> implements Function {
    public final SessionManager owner;

    public ActivityEndFlow(SessionManager sessionManager) {
        this.owner = sessionManager;
    }

    @Override
    public Object apply(Object obj) {
        String str = (String) obj;
        SessionManager sessionManager = this.owner;
        // onErrorComplete comes last so the error is logged first and then swallowed, which keeps
        // the outer stream of names alive.
        return sessionManager.finishActivity(str).doOnComplete(new ActivityDurationLogger(this)).doOnError(new ActivityDurationErrorHandler<>(this)).doFinally(new SessionFlowStopAction(this)).onErrorComplete();
    }
}
