/*
 * Callback that fills an aggregated log entry, reporting that events of one type were ignored
 * because too many of that type are already pending.
 */
package ir.dorravo.dispatch;

import ir.dorravo.location.logging.Logger;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class PendingCountLogger extends Lambda implements Function1 {
    public final EventStore store;
    public final StoredEvent event;

    public PendingCountLogger(EventStore store, StoredEvent event) {
        super(1);
        this.store = store;
        this.event = event;
    }

    @Override
    public Object invoke(Object obj) {
        Logger.AggregateLogEntry receiver = (Logger.AggregateLogEntry) obj;
        // The number of aggregated logs is reported as the number of ignored events.
        receiver.setMessage("Ignoring " + receiver.logs.size() + " events with type " + event.getType() + ", too many events of this type are already pending");
        // Reads the store's count at logging time, so the value can differ from the count when the
        // events were dropped. It is null if the type was never counted.
        receiver.putData("Pending Count", store.pendingCounts.get(event.getType()));
        return Unit.INSTANCE;
    }
}
