/*
 * Callable that reloads persisted events from the store's preferences file. It returns the highest
 * priority among them, or null when none could be loaded. Each non-blank value is parsed as JSON.
 * Parsed events are added to the store's pendingEvents, restoredIds and per-type counts. Keys that
 * fail to parse are logged and queued as Remove actions, so the persister deletes them. It writes
 * EventStore's fields directly, sharing that state with addEvent and takePendingEvents.
 */
package ir.dorravo.dispatch;

import android.content.SharedPreferences;

import com.squareup.moshi.JsonDataException;

import ir.dorravo.location.logging.DefaultLogger;
import ir.dorravo.location.logging.Logger;
import ir.dorravo.messaging.EventType;
import ir.dorravo.messaging.Priority;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;

public final class StoredEventRestorer implements Callable<Priority> {
    public final EventStore store;

    public StoredEventRestorer(EventStore store) {
        this.store = store;
    }

    @Override
    public final Priority call() throws IOException {
        SharedPreferences sharedPrefs = store.sharedPrefs;
        // Each key is an event id, because the persister stores events under their ids.
        Set keys = sharedPrefs.getAll().keySet();
        ArrayList invalidKeys = new ArrayList();
        ArrayList restored = new ArrayList();
        if (keys.size() > 0) {
            // Starts at WHENEVER and only moves up, so if every restored event has priority
            // WHENEVER the result is WHENEVER.
            Priority highest = Priority.WHENEVER;
            for (String key : (Set<String>) keys) {
                String json = store.sharedPrefs.getString(key, "");
                // A missing value gives the empty default and is skipped, as is any
                // whitespace-only string; neither is removed.
                if (json != null && !StringsKt.isBlank(json)) {
                    StoredEvent event;
                    try {
                        event = store.eventAdapter.fromJson(json);
                    } catch (Exception exception) {
                        // Only IOException and JsonDataException count as bad stored data; any
                        // other exception is rethrown and ends the whole restore.
                        if (!(exception instanceof IOException) && !(exception instanceof JsonDataException)) {
                            throw exception;
                        }

                        DefaultLogger.logger.warnThrowable("EventStore", "Unable to recover persisted event", exception, TuplesKt.to("Event Data", json));
                        invalidKeys.add(key);
                        event = null;
                    }

                    // Moshi returns null for a JSON null value; such a key is neither restored nor
                    // removed.
                    if (event != null) {
                        restored.add(event);
                        store.incrementCount(event.getType());
                        // Enum compareTo follows declaration order, so the constant declared later
                        // is treated as the higher priority.
                        if (event.getPriority().compareTo(highest) > 0) {
                            highest = event.getPriority();
                        }
                    }
                }
            }
            // Restored events join pendingEvents, so the next takePendingEvents returns them.
            store.pendingEvents.addAll(restored);
            Set restoredIds = store.restoredIds;
            ArrayList<String> ids = new ArrayList<String>(CollectionsKt.collectionSizeOrDefault(restored, 10));
            for (StoredEvent item: (ArrayList<StoredEvent>) restored) {
                ids.add(item.getId());
            }
            // Recording restored ids lets addEvent skip these events unless the force flag is set.
            restoredIds.addAll(ids);
            Logger logger = DefaultLogger.logger;
            // keys.size() counts blank and unparsable keys too, so the logged number can be larger
            // than the number of events actually restored.
            String message = "Restored " + keys.size() + " pending events, will schedule with priority " + highest;
            Pair[] data = new Pair[1];
            // Count restored events per type
            LinkedHashMap grouped = new LinkedHashMap<>();
            for (Object item : restored) {
                EventType type = ((StoredEvent) item).getType();
                Object group = grouped.get(type);
                if (group == null) {
                    group = new ArrayList<>();
                    grouped.put(type, group);
                }
                ((List) group).add(item);
            }
            // Example: restored types [A, B, A] give the groups A with 2 events and B with 1,
            // logged as Event Types {A=2, B=1}.
            ArrayList counts = new ArrayList<>(grouped.size());
            for (Map.Entry entry : (Set<Map.Entry>) grouped.entrySet()) {
                counts.add(new Pair(entry.getKey(), Integer.valueOf(((List) entry.getValue()).size())));
            }
            data[0] = TuplesKt.to("Event Types", MapsKt.toMap(counts));
            logger.debug("EventStore", message, data);
            // Remove actions are queued only after logging. Once the persister deletes these keys,
            // a later restore does not parse them again.
            for (String invalidKey : (ArrayList<String>) invalidKeys) {
                store.subject.e(new StoreAction.Remove(invalidKey));
            }
            // If no event was restored (every key invalid or blank), null signals that nothing
            // needs scheduling.
            if (restored.isEmpty()) {
                return null;
            }
            return highest;
        }
        // An empty preferences file skips all the work, including the debug log.
        return null;
    }
}
