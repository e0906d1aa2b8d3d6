/*
 * A List of T that also requires implementers to provide flush().
 */
package ir.dorravo.location;

import java.util.List;

public interface PersistedCollection<T> extends List<T>, k.d0.d.x.a {
    void flush();
}
