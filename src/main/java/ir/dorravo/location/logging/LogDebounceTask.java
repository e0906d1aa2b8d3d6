/*
 * Collects log entries that share an aggregation key and hands them to the owning Logger as one
 * dispatch. Each run appends its entry to owner.pendingByTag under the key. The first entry for a
 * key also stores an object in owner.flagSubjects and subscribes a DebounceAction to a stream
 * derived from it, using that entry's aggregation time and the owner's scheduler. Every run then
 * pushes Boolean.TRUE into the stored object. When DebounceAction fires, it dispatches either the
 * single entry or an AggregatedEntry of the whole list, then removes the key from both maps so the
 * next entry starts a new group.
 */
package ir.dorravo.location.logging;

import h.b.l.b.g_2;

import ir.dorravo.location.buffer.ErrorTagsHandler;
import ir.dorravo.buffer.FunctionConsumer;
import ir.dorravo.utils.logging.LogLevel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import k.d0.c.l_2;
import k.d0.d.i_2;
import k.d0.d.j_2;
import k.w;

public final class LogDebounceTask implements Runnable {
    public final Logger owner;
    public final Logger.LogEntry pendingItem;

    public LogDebounceTask(Logger owner, Logger.LogEntry pendingItem) {
        this.owner = owner;
        this.pendingItem = pendingItem;
    }

    @Override
    public final void run() {
        final String key = pendingItem.aggregationKey;
        final Long ms = pendingItem.aggregationTime;
        // An entry that lacks either the key or the time is ignored completely: this task neither
        // stores nor dispatches it.
        if (key != null && ms != null) {
            if (!owner.pendingByTag.containsKey(key)) {
                owner.pendingByTag.put(key, (new ArrayList()));
            }

            List pending = owner.pendingByTag.get(key);
            if (pending != null) {
                pending.add(pendingItem);
            }

            // Only the first entry per key subscribes, so the time window comes from that entry's
            // aggregationTime; later entries with a different time do not change it.
            if (!owner.flagSubjects.containsKey(key)) {
                final h.b.l.i.a debouncer = h.b.l.i.a.M();
                g_2 upstream = debouncer.l(ms, TimeUnit.MILLISECONDS, owner.scheduler).s();
                i_2.b(upstream, "debouncer\n              \u2026          .firstElement()");
                // Once the debounce window elapses, emits the collected entries and clears the state for this key
                final class DebounceAction extends j_2 implements l_2 {

                    DebounceAction() {
                        super(1);
                    }

                    @Override
                    public Object i(Object value) {
                        i((Boolean) value);
                        return w.a;
                    }

                    public final void i(Boolean it) {
                        Logger.LogEntry logEntry;
                        try {
                            List pending = owner.pendingByTag.get(key);
                            if (pending == null) {
                                i_2.g();
                            } else {
                                // The action is created by the first entry for the key, so
                                // pendingItem here is that first entry. Example: three entries
                                // queued under one key produce a single AggregatedEntry holding
                                // all three, carrying the first entry's message, tags, level,
                                // throwable and fallbackLevel.
                                if (pending.size() < 2) {
                                    logEntry = pendingItem;
                                } else {
                                    logEntry = owner.new AggregatedEntry(pending, pendingItem.message, pendingItem.tags, pendingItem.level, pendingItem.throwable, pendingItem.fallbackLevel);
                                    // The optional aggregator sees only aggregated entries, and
                                    // sees them before dispatch; a lone entry skips it.
                                    l_2 aggregator = pendingItem.aggregator;
                                    if (aggregator != null) {
                                        aggregator.i(logEntry);
                                    }
                                }

                                owner.dispatch(logEntry);
                            }
                        } catch (Exception e) {
                            // A failure while building or dispatching the entry is resubmitted as
                            // an ERROR entry with the exception's message, or an empty string when
                            // it has none; the cleanup below still runs.
                            Logger logger = owner;
                            LogLevel level = LogLevel.ERROR;
                            String message = e.getMessage();
                            String text = message == null ? "" : message;
                            logger.submit(logger.new LogEntry(text, null, level, e, null, null, 50));
                        }
                        // Clearing both maps for the key lets the next entry with this key create
                        // a fresh list and subscription instead of joining a group that was
                        // already dispatched.
                        debouncer.a();
                        owner.flagSubjects.remove(key);
                        owner.pendingByTag.remove(key);
                    }
                }

                DebounceAction action = new DebounceAction();
                String[] errorLogTags = new String[0];
                i_2.c(upstream, "$this$justDo");
                i_2.c(errorLogTags, "errorLogTags");
                upstream.e(new FunctionConsumer(action), new ErrorTagsHandler<>(errorLogTags));
                Map subjects = owner.flagSubjects;
                i_2.b(debouncer, "debouncer");
                // The object is stored after subscribing, so the lookup just below finds it, and
                // later entries for this key skip the creation block.
                subjects.put(key, debouncer);
            }

            h.b.l.i.a<Boolean> flag = owner.flagSubjects.get(key);
            if (flag != null) {
                // This runs for every entry, including the one that just created the object.
                flag.d(Boolean.TRUE);
            }

        }
    }
}
