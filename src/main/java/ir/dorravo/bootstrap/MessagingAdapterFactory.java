/*
 * A Moshi adapter factory, shared through its static instance, that answers only for the
 * MessageAdapter type and returns null for every other type.
 */
package ir.dorravo.bootstrap;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import ir.dorravo.messaging.MessageAdapter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

public final class MessagingAdapterFactory implements JsonAdapter.Factory {
    public static final MessagingAdapterFactory instance = new MessagingAdapterFactory();

    @Override
    public JsonAdapter create(Type type, Set<? extends Annotation> set,
                         Moshi moshi) {

        // The type must equal MessageAdapter.class exactly, so subclasses and other types get null
        // and Moshi asks its other factories.
        if (Intrinsics.areEqual(type, MessageAdapter.class)) {
            Intrinsics.checkExpressionValueIsNotNull(moshi, "moshi");
            // A new MessageAdapter.Factory is built for each matching request, using the Moshi
            // instance that made the request.
            return new MessageAdapter.Factory(moshi);
        }
        return null;
    }
}
