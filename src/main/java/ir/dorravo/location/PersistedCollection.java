package ir.dorravo.location;

import java.util.List;

import kotlin.jvm.internal.markers.KMappedMarker;

/**
 * List that is kept in storage; flush() is the point where its contents are written.
 */
public interface PersistedCollection<T> extends List<T>, KMappedMarker {
    void flush();
}
