package ir.dorravo.bootstrap;

import ir.dorravo.api.ApiService;
import ir.dorravo.location.PreferenceStore;

import javax.inject.Provider;

/**
 * Builds a new ConfigManager from the three providers on each get call.
 */
public final class ConfigManagerFactory implements Provider<ConfigManager> {
    public final Provider<MetrixLifecycle> lifecycleProvider;
    public final Provider<ApiService> networkCourierProvider;
    public final Provider<PreferenceStore> storageProvider;

    public ConfigManagerFactory(
            Provider<MetrixLifecycle> lifecycleProvider,
            Provider<ApiService> networkCourierProvider,
            Provider<PreferenceStore> storageProvider) {
        this.lifecycleProvider = lifecycleProvider;
        this.networkCourierProvider = networkCourierProvider;
        this.storageProvider = storageProvider;
    }

    @Override
    public ConfigManager get() {
        // Each call gives a separate instance, each with its own in-flight flag.
        return new ConfigManager(lifecycleProvider.get(), networkCourierProvider.get(), storageProvider.get());
    }
}
