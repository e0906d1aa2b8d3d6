/*
 * Schedules a background SessionEndDetectorTask to run once the configured session-end threshold
 * has passed. Each call builds a fresh one-time request tagged with the current session number and
 * enqueues it as unique work under a fixed name. The received Boolean is ignored, and only the
 * latest call's timer survives.
 */
package ir.dorravo.sessionflow;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import io.reactivex.rxjava3.functions.Consumer;
import ir.dorravo.session.SessionEndDetectorTask;

import java.util.concurrent.TimeUnit;

public final class SessionEndScheduler<T> implements Consumer<Boolean> {
    public final SessionManager owner;

    public SessionEndScheduler(SessionManager sessionManager) {
        this.owner = sessionManager;
    }

    @Override
    public void accept(Boolean bool) {
        SessionManager sessionManager = this.owner;
        OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(SessionEndDetectorTask.class);
        builder.addTag("metrix_session_end_detector");
        builder.addTag("metrix");
        UserSession sessionIdProvider = sessionManager.sessionIdProvider;
        sessionIdProvider.startNewSession();
        StringBuilder sb = new StringBuilder();
        sb.append("SessionNumber: ");
        sb.append(sessionIdProvider.getSessionNumber());
        builder.addTag(sb.toString());
        builder.setInitialDelay(sessionManager.metrixConfig.getConfig().sessionEndThreshold.toMillis(), TimeUnit.MILLISECONDS);
        OneTimeWorkRequest sessionEndDetectorRequest = builder.build();
        WorkManager workManager = WorkManager.getInstance(sessionManager.context);
        // REPLACE cancels any pending request under the same name, which works as a debounce. With
        // a 30 s threshold, calls at 0 s and 10 s leave a single run due at 40 s.
        workManager.beginUniqueWork("metrix_session_end_detector", ExistingWorkPolicy.REPLACE, sessionEndDetectorRequest).enqueue();
    }
}
