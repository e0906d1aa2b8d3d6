/*
 * Changes queued for the event store's file: Save carries a whole event to write under its id, and
 * Remove carries only the id of the entry to delete.
 */
package ir.dorravo.dispatch;

public abstract class StoreAction {
    public StoreAction() {
    }

    public static final class Save extends StoreAction {
        public final StoredEvent storedEvent;

        public Save(StoredEvent storedEvent) {
            this.storedEvent = storedEvent;
        }
    }

    public static final class Remove extends StoreAction {
        public final String eventId;

        public Remove(String eventId) {
            this.eventId = eventId;
        }
    }

}
