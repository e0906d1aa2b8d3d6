/*
 * Rx mapping function that combines the fixed message with each stamp list it receives, producing
 * a StampedEvent.
 */
package ir.dorravo.dispatch;

import io.reactivex.rxjava3.functions.Function;

import ir.dorravo.messaging.MessageAdapter;

import java.util.List;

public final class StampedEventMapper<T, R> implements Function {
    public final MessageAdapter parcel;

    public StampedEventMapper(MessageAdapter parcel) {
        this.parcel = parcel;
    }

    @Override
    public Object apply(Object obj) {
        // The cast is unchecked, so a list with the wrong element type fails only when the stamps
        // are written.
        List list = (List) obj;
        return new StampedEvent(this.parcel, list);
    }
}
