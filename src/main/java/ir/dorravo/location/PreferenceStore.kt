/*
 * Kotlin property delegates and a persisted mutable list, all backed by one SharedPreferences
 * instance, with writes held in memory and written back in a single editor batch. Scalar setters
 * put their value into pendingValues and call e(true) on saveDebouncer. The chain built in init on
 * saveDebouncer runs the flush block, which writes every registered list, then the pending
 * scalars, then the removals, applies the editor and empties the buffers. Getters look in
 * removedKeys first, then pendingValues, then SharedPreferences, then fall back to the default, so
 * an unflushed write is already visible to readers.
 */
package ir.dorravo.location

import android.content.SharedPreferences
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Types
import f.e.a.c
import ir.dorravo.bootstrap.MoshiWrapper
import ir.dorravo.bootstrap.cpuThread
import ir.dorravo.bootstrap.keepDoing
import ir.dorravo.location.logging.DefaultLogger
import java.util.concurrent.TimeUnit
import kotlin.reflect.KProperty

/**
 * Callers obtain delegates from the factory methods and use them with Kotlin's by syntax; every
 * delegate is an inner class sharing the buffers below.
 */
internal class PreferenceStore(
    private val moshi: MoshiWrapper,
    private val sharedPreferences: SharedPreferences
) {
    /**
     * One list per preference key, so each key has at most one in-memory list that the flush block
     * asks to write itself.
     */
    private val editors = mutableMapOf<String, PendingWriter>()
    private val saveDebouncer = c.M<Boolean>()
    /**
     * Values written since the last flush, keyed by preference key; only String, Int, Long,
     * Boolean and Float values reach SharedPreferences, and any other type is skipped by the flush
     * block.
     */
    private val pendingValues = mutableMapOf<String, Any?>()
    /**
     * A key listed here reads as its default regardless of what pendingValues or SharedPreferences
     * hold.
     */
    private val removedKeys = mutableSetOf<String>()

    init {
        val mapAdapter by lazy {
            val listOfMyClassMember = Types.newParameterizedType(
                Map::class.java, String::class.java,
                Long::class.javaObjectType
            )
            moshi.adapter<Map<String, Long>>(listOfMyClassMember)
        }
        // Batches pending changes and flushes them to SharedPreferences once writes settle
        saveDebouncer
            .l(500, TimeUnit.MILLISECONDS, cpuThread())
            .A(cpuThread())
            .keepDoing {
                // One editor per flush, so the lists, scalars and removals of a batch are applied
                // together.
                val editor = sharedPreferences.edit()
                editors.values.forEach { it.writeTo(editor) }
                // Object preferences sit here as JSON strings, so they go through the putString
                // branch.
                pendingValues.forEach {
                    when (val value = it.value) {
                        is String -> editor.putString(it.key, value)
                        is Int -> editor.putInt(it.key, value)
                        is Long -> editor.putLong(it.key, value)
                        is Boolean -> editor.putBoolean(it.key, value)
                        is Float -> editor.putFloat(it.key, value)
                    }
                }
                removedKeys.forEach {
                    editor.remove(it)
                }
                editor.apply()
                // Clearing after apply sends later reads to SharedPreferences, whose in-memory
                // copy apply has already updated; a value set to 5 reads 5 before the flush and
                // still 5 after it.
                pendingValues.clear()
                removedKeys.clear()
            }
    }

    /**
     * Taking the key out of removedKeys lets the new value be seen instead of the default.
     */
    private fun storeValue(key: String, value: Any) {
        pendingValues[key] = value
        removedKeys.remove(key)
        saveDebouncer.e(true)
    }

    fun stringPreference(key: String, defaultValue: String): PreferenceProperty<String> =
        StringPreference(key, defaultValue)

    fun intPreference(key: String, defaultValue: Int): PreferenceProperty<Int> =
        IntPreference(key, defaultValue)

    fun booleanPreference(key: String, defaultValue: Boolean): PreferenceProperty<Boolean> =
        BooleanPreference(key, defaultValue)

    /**
     * The adapter argument is always null from here, so ObjectPreference builds a Moshi adapter
     * from objectClass on each read and write.
     */
    fun <T> objectPreference(key: String, defaultValue: T, objectClass: Class<T>): PreferenceProperty<T> =
        ObjectPreference(key, defaultValue, null, objectClass)

    @Suppress("UNCHECKED_CAST")
    fun <T> persistedList(preferenceKey: String, valueType: Class<T>): PersistedList<T> {
        return if (editors.containsKey(preferenceKey)) {
            editors[preferenceKey] as PersistedList<T>
        } else {
            val listEditor = PersistedListImpl(preferenceKey, valueType)
            editors[preferenceKey] = listEditor
            listEditor
        }
    }

    /**
     * Same lookup order as the other readers: removal, then pending value, then the stored value
     * or default.
     */
    private fun readBoolean(key: String, defaultValue: Boolean): Boolean {
        return if (!removedKeys.contains(key))
            pendingValues[key] as? Boolean ?: sharedPreferences.getBoolean(key, defaultValue)
        else defaultValue
    }

    private inner class StringPreference(
        private val key: String,
        private val defaultValue: String
    ) : PreferenceProperty<String> {
        private fun readValue(): String {
            return if (!removedKeys.contains(key))
                // The final elvis turns a null from the platform getString into the default.
                pendingValues[key] as? String ?: sharedPreferences.getString(key, defaultValue) ?: defaultValue
            else defaultValue
        }

        override fun getValue(thisRef: Any?, property: KProperty<*>): String {
            return readValue()
        }

        private fun writeValue(value: Any) {
            storeValue(key, value as String)
        }

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: String) = writeValue(value)
    }

    private inner class IntPreference(
        private val key: String,
        private val defaultValue: Int
    ) : PreferenceProperty<Int> {
        private fun readValue(): Int {
            return if (!removedKeys.contains(key))
                pendingValues[key] as? Int ?: sharedPreferences.getInt(key, defaultValue)
            else defaultValue
        }

        override fun getValue(thisRef: Any?, property: KProperty<*>): Int {
            return readValue()
        }

        private fun writeValue(value: Any) {
            // The Number cast and toInt mean the buffered value is always an Int, which the flush
            // block writes with putInt.
            storeValue(key, (value as Number).toInt())
        }

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: Int) = writeValue(value)
    }

    private inner class BooleanPreference(
        private val key: String,
        private val defaultValue: Boolean
    ) : PreferenceProperty<Boolean> {
        private fun readValue(): Boolean {
            return readBoolean(key, defaultValue)
        }

        override fun getValue(thisRef: Any?, property: KProperty<*>): Boolean {
            return readValue()
        }

        private fun writeValue(value: Any) {
            storeValue(key, (value as Boolean))
        }

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean) = writeValue(value)
    }

    /**
     * Stores T as a JSON string under key; the serialization is Moshi's, driven by objectClass
     * unless an adapter is passed.
     */
    private inner class ObjectPreference<T>(
        private val key: String,
        private val defaultValue: T,
        private val adapter: JsonAdapter<T>? = null,
        private val objectClass: Class<T>
    ) : PreferenceProperty<T> {
        @Suppress("UNCHECKED_CAST")
        private fun readValue(): T {
            return try {
                // A pending JSON string wins over the stored one; with neither present the default
                // is returned.
                val serializedJson = pendingValues[key] as? String ?: sharedPreferences.getString(key, null)
                serializedJson?.let { json ->
                    (adapter ?: moshi.adapter<T>(objectClass).f()).fromJson(json)
                } ?: defaultValue
            } catch (t: Exception) {
                DefaultLogger.instance.error("Utils", t)
                defaultValue
            }
        }

        override fun getValue(thisRef: Any?, property: KProperty<*>): T {
            return readValue()
        }

        private fun writeValue(value: T) {
            try {
                // The JSON is buffered like a scalar string; if serialization throws, nothing is
                // buffered and the old value stays visible.
                val json = (adapter ?: moshi.adapter<T>(objectClass)).toJson(value)
                pendingValues[key] = json
                removedKeys.remove(key)
                saveDebouncer.e(true)
            } catch (t: Exception) {
                DefaultLogger.instance.error("Utils", t)
            }
        }

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) = writeValue(value)
    }

    /**
     * Lets the flush block write objects that hold their own state, such as lists, into the shared
     * editor.
     */
    private interface PendingWriter {
        fun writeTo(editor: SharedPreferences.Editor)
    }

    /**
     * A MutableList view over a JSON array stored under preferenceKey; mutations through the list
     * methods flag it dirty so the next flush rewrites the whole array.
     */
    private inner class PersistedListImpl<T>(private val preferenceKey: String, private val valueType: Class<T>) :
        PersistedList<T>, PendingWriter {
        /**
         * Set by each mutating method and reset after writing, so an unchanged list is not
         * reserialized at every flush.
         */
        private var dirty = false
        private val adapterLazy by lazy {
            val listOfMyClassMember = Types.newParameterizedType(
                List::class.java,
                valueType
            )
            moshi.adapter<List<T>>(listOfMyClassMember)
        }
        /**
         * Read from SharedPreferences once, on first access; a missing key, a null parse result or
         * malformed JSON all start from an empty list.
         */
        private val listLazy by lazy {
            val serialized = sharedPreferences.getString(preferenceKey, null)
            if (serialized != null) {
                try {
                    adapterLazy.fromJson(serialized)?.toMutableList() ?: mutableListOf()
                } catch (t: Exception) {
                    DefaultLogger.instance.error("Utils", t)
                    mutableListOf()
                }
            } else mutableListOf()
        }

        override fun markDirty() {
            dirty = true
            saveDebouncer.e(true)
        }

        override fun writeTo(editor: SharedPreferences.Editor) {
            if (dirty) {
                // The toList copy serializes a snapshot of the current contents.
                editor.putString(preferenceKey, adapterLazy.toJson(list().toList()))
                dirty = false
            }
        }

        private fun list() = listLazy

        override val size: Int
            get() = list().size

        override fun isEmpty(): Boolean = list().isEmpty()

        override fun contains(element: T): Boolean = list().contains(element)

        override fun containsAll(elements: Collection<T>): Boolean = list().containsAll(elements)

        override fun get(index: Int): T = list()[index]

        override fun indexOf(element: T): Int = list().indexOf(element)

        /**
         * Removing through this iterator changes the underlying list directly, without going
         * through markDirty.
         */
        override fun iterator(): MutableIterator<T> {
            return list().iterator()
        }

        override fun lastIndexOf(element: T): Int = list().lastIndexOf(element)

        override fun listIterator(): MutableListIterator<T> = list().listIterator()

        override fun listIterator(index: Int): MutableListIterator<T> {
            return list().listIterator(index)
        }

        override fun add(index: Int, element: T) {
            list().add(index, element)
            markDirty()
        }

        override fun add(element: T): Boolean {
            return list().add(element).also {
                markDirty()
            }
        }

        override fun addAll(index: Int, elements: Collection<T>): Boolean {
            return list().addAll(index, elements).also {
                markDirty()
            }
        }

        override fun addAll(elements: Collection<T>): Boolean {
            return list().addAll(elements).also {
                markDirty()
            }
        }

        override fun clear() {
            list().clear()
            markDirty()
        }

        override fun removeAt(index: Int): T {
            return list().removeAt(index).also {
                markDirty()
            }
        }

        override fun remove(element: T): Boolean {
            return list().remove(element).also {
                markDirty()
            }
        }

        override fun removeAll(elements: Collection<T>): Boolean {
            return list().removeAll(elements).also {
                markDirty()
            }
        }

        override fun retainAll(elements: Collection<T>): Boolean {
            return list().retainAll(elements).also {
                markDirty()
            }
        }

        override fun set(index: Int, element: T): T {
            return list().set(index, element).also {
                markDirty()
            }
        }

        /**
         * The returned view shares storage with the list, and writes made through it do not call
         * markDirty.
         */
        override fun subList(fromIndex: Int, toIndex: Int): MutableList<T> = list().subList(fromIndex, toIndex)

        override fun toString(): String =
            list().toString()
    }
}
