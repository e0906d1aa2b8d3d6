/*
 * Function0 that queues a one-time WorkManager job running EventsPosterTask, but only when the
 * current config has event sending enabled. It returns Unit either way, so callers cannot tell
 * whether anything was queued.
 */
package ir.dorravo.dispatch;

import androidx.work.BackoffPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import ir.dorravo.messaging.EventsPosterTask;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class EventsSenderScheduler extends Lambda implements Function0 {
    public final MessageSender manager;

    public EventsSenderScheduler(MessageSender manager) {
        super(0);
        this.manager = manager;
    }

    @Override
    public Object invoke() {
        // The config is read at each invocation, so turning sending off takes effect for the next
        // call.
        if (manager.configManager.getConfig().eventsSendingEnabled) {
            MessageSender sender = manager;
            WorkRequest.Builder<OneTimeWorkRequest.Builder, OneTimeWorkRequest> enqueue = new OneTimeWorkRequest.Builder(EventsPosterTask.class);
            // A failed run is retried with exponential backoff starting at 10 seconds.
            enqueue.setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 10L, TimeUnit.SECONDS);
            enqueue.addTag("metrix_events_sender_task")
                    .addTag("metrix");
            // The request is queued under a fixed unique name with ExistingWorkPolicy.REPLACE, so
            // a newer request takes the place of one already queued under that name.
            WorkManager.getInstance(sender.context)
                    .a("metrix_events_sender_task", ExistingWorkPolicy.REPLACE, enqueue.build())
                    .a();
        }
        return Unit.INSTANCE;
    }
}
