/*
 * Event base used by the store. It adds a Priority to the id, payload and type, and the restorer
 * uses that priority to find the highest one among restored events.
 */
package ir.dorravo.dispatch;

import ir.dorravo.location.Duration;
import ir.dorravo.messaging.EventType;
import ir.dorravo.messaging.Priority;

import kotlin.jvm.internal.Intrinsics;

/**
 * Base class of all events
 */
public abstract class StoredEvent {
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
     * Priority of event
     */
    public abstract Priority getPriority();

    /**
     * Equality and hashing use only the id, so two events with the same id but different type or
     * priority count as equal in sets and maps.
     */
    @Override
    public boolean equals(Object other) {
        return other instanceof StoredEvent && Intrinsics.areEqual(getId(), ((StoredEvent) other).getId());
    }

    @Override
    public int hashCode() {
        return getId().hashCode();
    }
}
