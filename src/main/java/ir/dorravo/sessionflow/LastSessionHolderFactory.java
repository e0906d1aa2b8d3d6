/*
 * Creates a new LastSessionHolder on each get() call from the PreferenceStore that its single
 * j.a.a source supplies; nothing is cached here.
 */
package ir.dorravo.sessionflow;

import ir.dorravo.location.PreferenceStore;

public final class LastSessionHolderFactory implements j.a.a {
    public LastSessionHolderFactory(j.a.a<PreferenceStore> metrixStorage) {
        this.metrixStorageProvider = metrixStorage;
    }

    public final j.a.a<PreferenceStore> metrixStorageProvider;

    @Override
    public final Object get() {
        PreferenceStore metrixStorage = metrixStorageProvider.get();
        return new LastSessionHolder(metrixStorage);
    }
}
