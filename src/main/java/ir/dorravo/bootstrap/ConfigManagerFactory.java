/*
 * Builds a new ConfigManager on each get call, taking the lifecycle, ApiService and
 * PreferenceStore from the get methods of its three j.a.a fields.
 */
package ir.dorravo.bootstrap;

import ir.dorravo.api.ApiService;
import ir.dorravo.location.PreferenceStore;

public final class ConfigManagerFactory implements j.a.a<ConfigManager> {
    public final j.a.a<MetrixLifecycle> lifecycleProvider;
    public final j.a.a<ApiService> networkCourierProvider;
    public final j.a.a<PreferenceStore> storageProvider;

    public ConfigManagerFactory(
            j.a.a<MetrixLifecycle> lifecycleProvider,
            j.a.a<ApiService> networkCourierProvider,
            j.a.a<PreferenceStore> storageProvider) {
        this.lifecycleProvider = lifecycleProvider;
        this.networkCourierProvider = networkCourierProvider;
        this.storageProvider = storageProvider;
    }

    @Override
    public ConfigManager get() {
        // Each call makes a separate manager with its own requestInFlight flag; the constructor
        // throws if any of the three values is null.
        return new ConfigManager(lifecycleProvider.get(), networkCourierProvider.get(), storageProvider.get());
    }
}
