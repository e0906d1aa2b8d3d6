package ir.dorravo.dispatch;

import ir.dorravo.SdkSettings;
import ir.dorravo.bootstrap.ConfigManager;
import ir.dorravo.bootstrap.MetrixLifecycle;
import ir.dorravo.sessionflow.LastSessionHolder;
import ir.dorravo.sessionflow.UserSession;

import javax.inject.Provider;

/**
 * Builds a new EventDispatcher on every get(); providers are read in constructor order.
 */
public final class EventProcessorFactory implements Provider {
    public final Provider<MessageSender> managerProvider;
    public final Provider<UserSession> dispatcherProvider;
    public final Provider<MetrixLifecycle> metrixConfigProvider;
    public final Provider<ConfigManager> contextProvider;
    public final Provider<SdkSettings> idProvider;
    public final Provider<LastSessionHolder> senderProvider;

    public EventProcessorFactory(
            Provider<MessageSender> managerProvider,
            Provider<UserSession> dispatcherProvider,
            Provider<MetrixLifecycle> metrixConfigProvider,
            Provider<ConfigManager> contextProvider,
            Provider<SdkSettings> idProvider,
            Provider<LastSessionHolder> senderProvider) {
        this.managerProvider = managerProvider;
        this.dispatcherProvider = dispatcherProvider;
        this.metrixConfigProvider = metrixConfigProvider;
        this.contextProvider = contextProvider;
        this.idProvider = idProvider;
        this.senderProvider = senderProvider;
    }

    @Override
    public Object get() {
        // Field names here do not match their types; the order follows the declared provider
        // types, which must line up with EventDispatcher's constructor.
        return new EventDispatcher(managerProvider.get(),
                dispatcherProvider.get(),
                metrixConfigProvider.get(),
                contextProvider.get(),
                idProvider.get(),
                senderProvider.get());
    }
}
