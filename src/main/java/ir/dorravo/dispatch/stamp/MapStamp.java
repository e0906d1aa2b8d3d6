/*
 * Stamp base that serializes a map built by getData on the first write and cached in lazyMap for
 * every later write of the same instance, unlike BaseStamp, which calls getData on each write.
 */
package ir.dorravo.dispatch.stamp;

import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import ir.dorravo.bootstrap.SchedulerUtils;
import ir.dorravo.messaging.stamp.Stamp;

import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public abstract class MapStamp extends Stamp {
    // data is computed once, on first access
    public final Lazy lazyMap;

    public MapStamp() {
        super();
        // The lazy's default synchronized mode means concurrent first writes still run getData
        // only once.
        this.lazyMap = LazyKt.lazy(new MapStamp.StampDataProvider());
    }

    @Override
    public void write(Moshi moshi, JsonWriter writer) {
        SchedulerUtils.writeJsonMap(moshi, writer, (Map) this.lazyMap.getValue());
    }

    private final class StampDataProvider extends Lambda implements Function0 {

        StampDataProvider() {
            super(0);
        }


        @Override
        public Object invoke() {
            return MapStamp.this.getData();
        }
    }
}
