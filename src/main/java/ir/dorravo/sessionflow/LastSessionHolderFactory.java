package ir.dorravo.sessionflow;

import ir.dorravo.location.PreferenceStore;

import javax.inject.Provider;

/**
 * Provider that builds a new LastSessionHolder on each get call. All holders read the same stored
 * key.
 */
public final class LastSessionHolderFactory implements Provider {
    public LastSessionHolderFactory(Provider<PreferenceStore> metrixStorage) {
        this.metrixStorageProvider = metrixStorage;
    }

    public final Provider<PreferenceStore> metrixStorageProvider;

    @Override
    public final Object get() {
        PreferenceStore metrixStorage = metrixStorageProvider.get();
        return new LastSessionHolder(metrixStorage);
    }
}
