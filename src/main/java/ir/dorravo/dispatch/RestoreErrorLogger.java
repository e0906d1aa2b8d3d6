/*
 * Error callback for event restoring: it wraps the Throwable in an EventRestoreException with a
 * fixed message and logs it under the Event tag.
 */
package ir.dorravo.dispatch;

import ir.dorravo.location.logging.DefaultLogger;
import ir.dorravo.messaging.EventRestoreException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class RestoreErrorLogger extends Lambda implements Function1 {
    /**
     * The callback holds no state, so one shared instance serves every caller.
     */
    public static final RestoreErrorLogger INSTANCE = new RestoreErrorLogger();

    public RestoreErrorLogger() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        Throwable it = (Throwable) obj;
        DefaultLogger.logger.errorThrowable("Event", new EventRestoreException("Restoring events failed", it));
        return Unit.INSTANCE;
    }
}
