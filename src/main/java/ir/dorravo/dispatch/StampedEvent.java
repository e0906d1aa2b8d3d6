/*
 * Message that copies another message's id and time and adds a list of stamps. toJson writes the
 * base fields first, then a metaData section that has one entry per stamp, named by the stamp
 * type.
 */
package ir.dorravo.dispatch;

import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import ir.dorravo.messaging.MessageAdapter;
import ir.dorravo.messaging.stamp.Stamp;

import java.util.List;

public final class StampedEvent extends MessageAdapter {
    public final List<Stamp> stamps;

    public StampedEvent(MessageAdapter parcel, List<? extends Stamp> stamps) {
        super(parcel.getId(), parcel.getTime());
        // The given list is kept, not copied, so later changes to it show up in the output.
        this.stamps = (List<Stamp>) stamps;
    }

    @Override
    public void toJson(Moshi moshi, JsonWriter writer) {
        // One adapter is built per toJson call and shared by all the stamps in the loop.
        Stamp.Adapter stampAdapter = new Stamp.Adapter(moshi);
        super.toJson(moshi, writer);
        writer.n("metaData");
        writer.d();
        for (Stamp stamp : stamps) {
            writer.n(stamp.getType().getStampName());
            writer.d();
            stamp.toJson(stampAdapter.adapter, writer);
            writer.g();
        }
        writer.g();
    }
}
