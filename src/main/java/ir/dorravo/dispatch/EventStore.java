/*
 * Keeps events waiting to be sent, both in memory and in a private SharedPreferences file where
 * each event is stored as Moshi JSON under its id. addEvent appends to pendingEvents and queues a
 * Save action. takePendingEvents merges pending events into storedEvents and drops ids listed in
 * removedIds. The constructor starts persistEvents, which gathers Save and Remove actions on the
 * CPU scheduler and writes each gathered batch to the file. StoredEventRestorer fills
 * pendingEvents, restoredIds and pendingCounts from that file.
 */
package ir.dorravo.dispatch;

import android.content.Context;
import android.content.SharedPreferences;

import com.squareup.moshi.JsonAdapter;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.functions.Consumer;

import ir.dorravo.bootstrap.ConfigManager;
import ir.dorravo.bootstrap.MoshiWrapper;
import ir.dorravo.bootstrap.MetrixSchedulers;
import ir.dorravo.bootstrap.SchedulerUtils;
import ir.dorravo.location.logging.DefaultLogger;
import ir.dorravo.messaging.EventType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class EventStore {
    public final ConfigManager metrixConfig;
    public final SharedPreferences sharedPrefs;
    public final JsonAdapter<StoredEvent> eventAdapter;
    /**
     * Source of the StoreAction values that persistEvents collects; addEvent and the restorer pass
     * Save and Remove actions to it.
     */
    public final f.e.a.c<StoreAction> subject;
    /**
     * Per-type event count. Within this code only incrementCount changes it, and
     * PendingCountLogger reads it.
     */
    public final Map<EventType, Integer> pendingCounts;

    /**
     * Result of the last takePendingEvents. It starts empty and is reassigned rather than modified
     * in place.
     */
    public List<? extends StoredEvent> storedEvents;
    public List<StoredEvent> pendingEvents;
    /**
     * Ids to drop on the next takePendingEvents, which then resets this to an empty set.
     */
    public Set<String> removedIds;
    /**
     * Ids loaded by StoredEventRestorer; addEvent checks it so restored events are not added twice
     * unless forced.
     */
    public final Set<String> restoredIds;

    public EventStore(MoshiWrapper moshi, ConfigManager metrixConfig, Context context) {
        this.metrixConfig = metrixConfig;
        // Each key in this file is an event id and each value is that event's JSON.
        sharedPrefs = context.getSharedPreferences("metrix_event_store", Context.MODE_PRIVATE);
        eventAdapter = moshi.adapter(StoredEvent.class);
        subject = f.e.a.c.M();
        pendingCounts = new LinkedHashMap<>();
        storedEvents = CollectionsKt.emptyList();
        pendingEvents = new ArrayList<>();
        removedIds = new LinkedHashSet<>();
        restoredIds = new LinkedHashSet<>();
        // Runs last so that subject, sharedPrefs and eventAdapter are already assigned when the
        // persist pipeline is set up.
        persistEvents();
    }

    /**
     * Flag bit 2 forces the save. Without force, ids already restored from storage are skipped;
     * returns whether the event was added and a Save emitted.
     */
    public static boolean addEvent(EventStore store, StoredEvent event, boolean force, int flags) {
        boolean added;
        // Example: flags 2 with force false still saves. Flags 0 with an id already in restoredIds
        // returns false and leaves pendingEvents unchanged.
        if ((flags & 2) != 0) {
            force = true;
        }
        if (!force && store.restoredIds.contains(event.getId())) {
            added = false;
        } else {
            // Only restoredIds is consulted; the id is not checked against pendingEvents or
            // storedEvents.
            store.pendingEvents.add(event);
            store.subject.e(new StoreAction.Save(event));
            added = true;
        }
        return added;
    }

    /**
     * Returns storedEvents plus all pending events, minus removed ids, and makes that list the new
     * storedEvents. Example: stored [a], pending [b, c], removed {a} gives [b, c], and pending and
     * removed are both reset.
     */
    public final List<StoredEvent> takePendingEvents() {
        List result = storedEvents;
        if (!pendingEvents.isEmpty()) {
            result = CollectionsKt.plus(result, pendingEvents);
            // A new list is assigned instead of clearing the old one, because plus has already
            // copied the items into result.
            pendingEvents = new ArrayList<>();
        }
        if (!removedIds.isEmpty()) {
            ArrayList filtered = new ArrayList<>();
            Iterator iterator = result.iterator();
            while (iterator.hasNext()) {
                Object item = iterator.next();
                StoredEvent event = (StoredEvent) item;
                if (!removedIds.contains(event.getId())) {
                    filtered.add(item);
                }
            }
            removedIds = new LinkedHashSet<>();
            result = filtered;
        }
        // When nothing is pending or removed, the same storedEvents list is returned unchanged.
        storedEvents = result;
        return result;
    }

    public final void incrementCount(EventType type) {
        Map<EventType, Integer> counts = pendingCounts;
        Integer current = counts.get(type);
        int count;
        // A type seen for the first time starts from 0, so its first call stores 1.
        if (current != null) {
            count = current;
        } else {
            count = 0;
        }
        count++;
        counts.put(type, count);
    }

    /**
     * Builds the write pipeline once. The local actions list is shared between the step that
     * collects actions and the callback that writes them.
     */
    public final void persistEvents() {
        List actions = new ArrayList<>();
        Scheduler cpuThread = MetrixSchedulers.cpuThread;
        // Collect actions as they arrive and write them out in batches
        Observable persister = subject
                .A(cpuThread)
                .o((Consumer<StoreAction>) actions::add)
                .l(1000L, TimeUnit.MILLISECONDS, cpuThread);
        // The callback writes every action collected since the last write and then empties the
        // list.
        SchedulerUtils.keepDoing(persister, new String[0], null, new Function1() {
            @Override
            public Object invoke(Object obj) {
                // An empty batch makes no edit at all.
                if (!actions.isEmpty()) {
                    DefaultLogger.logger.log("EventStore", "Persisting " + actions.size() + " changes in event store");
                    SharedPreferences.Editor editor = sharedPrefs.edit();
                    for (StoreAction action : (List<StoreAction>) actions) {
                        // Save writes the event's JSON under its id and Remove deletes that key;
                        // any other action type is ignored.
                        if (action instanceof StoreAction.Save) {
                            StoredEvent event = ((StoreAction.Save) action).storedEvent;
                            String json = eventAdapter.toJson(event);
                            editor.putString(event.getId(), json).apply();
                            continue;
                        }
                        if (action instanceof StoreAction.Remove) {
                            editor.remove(((StoreAction.Remove) action).eventId);
                        }
                    }
                    editor.apply();
                    // Cleared after writing, so each collected action is persisted once.
                    actions.clear();
                }
                return Unit.INSTANCE;
            }
        }, 2);
    }
}
