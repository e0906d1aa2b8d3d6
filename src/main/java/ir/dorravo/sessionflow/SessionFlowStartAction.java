/*
 * Runs after each resume flow finishes, successfully or not: it sets SessionFlags.firstSession to
 * true and pushes true into the owner's sessionEndSubject.
 */
package ir.dorravo.sessionflow;

import io.reactivex.rxjava3.functions.Action;

public final class SessionFlowStartAction implements Action {
    public final ActivityResumeFlow owner;

    public SessionFlowStartAction(ActivityResumeFlow activityResumeFlow) {
        this.owner = activityResumeFlow;
    }

    @Override
    public final void run() {
        SessionFlags.firstSession = true;
        this.owner.owner.sessionEndSubject.accept(Boolean.TRUE);
    }
}
