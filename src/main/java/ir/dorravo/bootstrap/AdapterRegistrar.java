/*
 * A stateless function, shared through its static instance, that passes
 * MessagingAdapterFactory.instance to the Moshi builder it receives and returns Unit; its type
 * matches the enhancer that MoshiWrapper.configure accepts.
 */
package ir.dorravo.bootstrap;

import com.squareup.moshi.Moshi;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class AdapterRegistrar extends Lambda implements Function1 {
    public static final AdapterRegistrar instance = new AdapterRegistrar();

    public AdapterRegistrar() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        Moshi.Builder builder = (Moshi.Builder) obj;
        // The cast comes before this check, so a null argument gets past the cast and then throws
        // here.
        Intrinsics.checkParameterIsNotNull(builder, "it");
        builder.a(MessagingAdapterFactory.instance);
        return Unit.INSTANCE;
    }
}
