package ir.dorravo.location;

/**
 * Gets and sets a T value, given an owner object and a k.g0.f_2 argument.
 */
public interface PreferenceProperty<T> {
    T getValue(Object obj, k.g0.f_2<?> fVar);

    void setValue(Object obj, k.g0.f_2<?> fVar, T t);
}
