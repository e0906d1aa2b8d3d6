package ir.dorravo.location;

import kotlin.reflect.KProperty;

/**
 * Property delegate that reads and writes a value of type T for the given owner and property.
 */
public interface PreferenceProperty<T> {
    T getValue(Object obj, KProperty<?> fVar);

    void setValue(Object obj, KProperty<?> fVar, T t);
}
