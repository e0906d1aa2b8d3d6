package ir.dorravo.dispatch.stamp;

import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import ir.dorravo.bootstrap.SchedulerUtils;
import ir.dorravo.messaging.stamp.Stamp;

/**
 * Base class for stamp messages
 *
 * Most stamps use specific data from some part of metrix and don't hold their own data.
 * With this assumption, stamps can serialize current data of other components in the framework.
 */
public abstract class BaseStamp extends Stamp {
    /**
     * Calls getData on every write, so the output always shows the current state of the other
     * components instead of a snapshot.
     */
    @Override
    public void write(Moshi moshi, JsonWriter writer) {
        SchedulerUtils.writeJsonMap(moshi, writer, getData());
    }
}
