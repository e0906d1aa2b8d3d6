package ir.dorravo.buffer

import h.b.l.b.j_2
import h.b.l.b.k_2
import h.b.l.b.l_2

/**
 * An RxJava operator for buffering events based on particular size of datapoint.
 * This operator buffers incoming events until total size of stored events has reached a threshold.
 *
 * @param sizeOf: A function for setting size of each item. E.g. for a list of bytes size of each byte is 1
 *
 */
class ThrottledBuffer<T>(
    private val source: j_2<T>,
    private val sizeThreshold: Long,
    private val sizeOf: (T) -> Number
) : l_2<List<T>> {

    private var bufferSize = 0L
    private var events: MutableList<T> = mutableListOf()

    override fun a(emitter: k_2<List<T>>) {
        // Emits the buffer only once the accumulated size reaches the threshold. A single item
        // larger than the threshold is emitted straight away, together with whatever items came
        // before it.
        val flushEvents = {
            if (bufferSize >= sizeThreshold) {
                // The list is handed off and replaced rather than cleared, so downstream receives
                // a list that later events never touch.
                emitter.d(events)
                bufferSize = 0
                events = mutableListOf()
            }
        }

        val onNext = { event: T ->
            bufferSize += sizeOf(event).toInt()
            events.add(event)
            flushEvents()
        }

        val onError = { throwable: Throwable ->
            emitter.b(throwable)
        }

        val onComplete = {
            emitter.d(events)
            emitter.a()
        }

        // Passing the stuff to source on current thread
        source.subscribeBy(onError = onError, onComplete = onComplete, onNext = onNext)
    }

}
