/*
 * Abstract event identified by its id: subclasses supply an id, a Duration payload and an
 * EventType.
 */
package ir.dorravo.dispatch;

import ir.dorravo.location.Duration;
import ir.dorravo.messaging.EventType;

import kotlin.jvm.internal.Intrinsics;

public abstract class EventBase {
    /**
     * Id of event
     */
    public abstract String getId();

    public abstract Duration getPayload();

    /**
     * Type of event
     */
    public abstract EventType getType();

    /**
     * Two events are equal exactly when their ids match, whatever their payload or type.
     */
    @Override
    public boolean equals(Object other) {
        return other instanceof EventBase && Intrinsics.areEqual(getId(), ((EventBase) other).getId());
    }

    @Override
    public int hashCode() {
        // Hashing only the id keeps hashCode consistent with equals; a null id throws here.
        return getId().hashCode();
    }
}
