/*
 * Builds log entries with tags, message, throwable and key-value data, filters them by a minimum
 * level and fans them out to registered writers. submit drops entries below levelFilter. It hands
 * entries that carry an aggregation key to the scheduler wrapped in a LogDebounceTask and passes
 * the rest to dispatch. dispatch writes to every sink and then calls submit on the parent, so a
 * chain of loggers applies each logger's own filter in turn. The level-named helpers only create
 * an entry and call submit.
 */
package ir.dorravo.location.logging

import h.b.l.b.o_2
import ir.dorravo.location.Duration
import ir.dorravo.utils.logging.LogLevel
import java.util.Calendar

/**
 * parent is null for a root logger. levelFilter is mutable and read on each submit and dispatch,
 * so a change affects entries submitted afterwards.
 */
open class Logger(val parent: Logger? = null, var levelFilter: LogLevel = LogLevel.INFO) {

    /**
     * Used only by submit for entries with an aggregation key; replacing it changes where later
     * aggregated entries are scheduled.
     */
    var scheduler: o_2 = h.b.l.h.a.a()
        set(value) {
            field = value
        }

    /**
     * Writers receive each entry in list order during dispatch. The plain ArrayList has no locking
     * of its own.
     */
    val sinks = ArrayList<LogWriter>()

    val pendingByTag = mutableMapOf<String, MutableList<LogEntry>>()

    val flagSubjects = mutableMapOf<String, h.b.l.i.a<Boolean>>()

    /**
     * An inner class, so each entry is tied to the Logger that created it. The fluent setters
     * return the same entry, so calls can be chained before submit.
     */
    open inner class LogEntry(
        private var message: String? = "",
        val tags: MutableSet<String> = mutableSetOf(),
        val level: LogLevel,
        private var throwable: Throwable? = null,
        var fallbackLevel: LogLevel? = null,
        var logData: Map<String, Any?> = mapOf()
    ) {

        // A non-null key sends the entry to the scheduler in submit instead of straight to the
        // sinks.
        var aggregationKey: String? = null
        var aggregationTime: Long? = null

        var aggregator: ((AggregateLogEntry) -> Unit)? = null

        // Captured when the entry is constructed, not when it is submitted or written.
        private val timestamp = Calendar.getInstance().time

        open fun setMessage(value: String) =
            apply { message = value }

        // Stores the grouping key, the value of time.a() and the callback on this entry. Nothing
        // happens until the entry is passed to submit.
        open fun aggregateBy(
            key: String,
            time: Duration,
            aggregator: (AggregateLogEntry) -> Unit
        ): LogEntry {
            aggregationKey = key
            aggregationTime = time.a()
            this.aggregator = aggregator
            return this
        }

        // If logData fails the MutableMap check, the first write replaces it with a mutable copy.
        // Later writes go into that map in place, and a repeated key overwrites the earlier value.
        open fun putData(key: String, data: Any?): LogEntry {
            if (logData !is MutableMap<*, *>) {
                logData = logData.toMutableMap()
            }
            (logData as MutableMap<String, Any?>)[key] = data
            return this
        }

        fun setThrowable(value: Throwable) =
            apply { throwable = value }

        // Adds to the existing tag set, so earlier tags remain and duplicates collapse.
        fun addTags(vararg tags: String) =
            apply { this@LogEntry.tags.addAll(tags) }
    }

    /**
     * Carries the grouped entries in logs alongside its own level and tags. Its logData starts
     * empty because the constructor forwards none.
     */
    inner class AggregateLogEntry(
        val logs: List<LogEntry>,
        message: String?,
        tags: MutableSet<String>,
        level: LogLevel,
        throwable: Throwable?,
        fallbackLevel: LogLevel?
    ) : LogEntry(
        message = message,
        tags = tags,
        level = level,
        throwable = throwable,
        fallbackLevel = fallbackLevel
    ) {
        /**
         * Returns itself without setting a key, so calling aggregateBy on an aggregate leaves
         * aggregationKey unchanged.
         */
        override fun aggregateBy(
            key: String,
            time: Duration,
            aggregator: (AggregateLogEntry) -> Unit
        ): LogEntry {
            return this
        }
    }

    /**
     * A bare ERROR entry with an empty message and no tags, for callers to fill with the fluent
     * setters before submit.
     */
    fun errorEntry() = LogEntry(level = LogLevel.ERROR)

    fun warnEntry() = LogEntry(level = LogLevel.WARN)

    // basic submits
    @Synchronized
    fun submit(entry: LogEntry) {
        // Entries that compare below levelFilter are dropped before any scheduling or writing.
        if (entry.level < levelFilter) return
        if (entry.aggregationKey != null) {
            // The entry is not written here; it goes to the scheduler inside a LogDebounceTask
            // together with this logger.
            scheduler.c(LogDebounceTask(this, entry))
        } else {
            dispatch(entry)
        }
    }

    /**
     * Repeats the level check because dispatch is public and can be reached without submit. After
     * the local sinks, the parent's submit receives the same entry object. Since any aggregation
     * key is still set, the parent then schedules its own LogDebounceTask for it.
     */
    fun dispatch(entry: LogEntry) {
        if (entry.level < levelFilter) return
        sinks.forEach { sink -> sink.write(entry) }
        parent?.submit(entry)
    }

    // error
    fun error(tag: String, message: String, throwable: Throwable?, vararg logData: Pair<String, Any>) {
        // Each helper wraps its single tag in a new set and converts the vararg pairs with toMap,
        // so a repeated key keeps its last value.
        submit(
                LogEntry(
                        message = message,
                        tags = mutableSetOf(tag),
                        level = LogLevel.ERROR,
                        throwable = throwable,
                        logData = logData.toMap()
                )
        )
    }

    fun errorMessage(tag: String, message: String, vararg logData: Pair<String, Any>) =
            submit(errorEntry()
                    .addTags(tag)
                    .setMessage(message)
                    .also {
                        // Assigned after the fluent calls, replacing the entry's empty default map
                        // with the given pairs.
                        it.logData = logData.toMap()
                    })

    /**
     * No message is passed, so the entry keeps the default empty message and carries only the
     * throwable, tag and data.
     */
    fun errorThrowable(tag: String, throwable: Throwable?, vararg logData: Pair<String, Any>) =
            submit(LogEntry(
                    tags = mutableSetOf(tag),
                    level = LogLevel.ERROR,
                    throwable = throwable,
                    logData = logData.toMap()
            ))

    // warn
    fun warn(tag: String, message: String, vararg logData: Pair<String, Any>) {
        submit(
                LogEntry(
                        message = message,
                        tags = mutableSetOf(tag),
                        level = LogLevel.WARN,
                        logData = logData.toMap()
                )
        )
    }

    fun warnThrowable(tag: String, message: String, throwable: Throwable?, vararg logData: Pair<String, Any>) {
        // Same as warn but also attaches the throwable, which may be null.
        submit(
                LogEntry(
                        message = message,
                        tags = mutableSetOf(tag),
                        level = LogLevel.WARN,
                        throwable = throwable,
                        logData = logData.toMap()
                )
        )
    }

    // info
    fun info(tag: String, message: String, vararg logData: Pair<String, Any>) {
        submit(
                LogEntry(
                        message = message,
                        tags = mutableSetOf(tag),
                        level = LogLevel.INFO,
                        logData = logData.toMap()
                )
        )
    }

    // trace
    fun trace(tag: String, message: String, vararg logData: Pair<String, Any>) {
        submit(
                LogEntry(
                        message = message,
                        tags = mutableSetOf(tag),
                        level = LogLevel.TRACE,
                        logData = logData.toMap()
                )
        )
    }

    // debug
    fun debug(tag: String, message: String, vararg logData: Pair<String, Any>) {
        submit(
                LogEntry(
                        message = message,
                        tags = mutableSetOf(tag),
                        level = LogLevel.DEBUG,
                        logData = logData.toMap()
                )
        )
    }

    // wtf (what a terrible failure)
    fun wtfThrowable(tag: String, throwable: Throwable?, vararg logData: Pair<String, Any>) =
            submit(LogEntry(
                    tags = mutableSetOf(tag),
                    level = LogLevel.WTF,
                    throwable = throwable,
                    logData = logData.toMap()
            ))
}
