/*
 * Callback that wraps each Priority it receives in a MessageSender.PriorityEvent and passes it to
 * the sender's subject, which it reaches through the Emitter.
 */
package ir.dorravo.dispatch;

import ir.dorravo.messaging.Priority;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class PriorityEmitter extends Lambda implements Function1 {
    public final Emitter outer;

    public PriorityEmitter(Emitter emitter) {
        super(1);
        outer = emitter;
    }

    @Override
    public Object invoke(Object obj) {
        // The argument must be a Priority; any other type throws ClassCastException.
        Priority priority = (Priority) obj;
        f.e.a.d_2<MessageSender.PriorityEvent> subject = outer.sender.subject;
        subject.e(new MessageSender.PriorityEvent(priority));
        return Unit.INSTANCE;
    }
}
