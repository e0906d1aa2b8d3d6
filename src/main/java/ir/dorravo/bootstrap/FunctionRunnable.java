/*
 * Adapts a Kotlin Function0 to Runnable so a lambda can be handed to an Rx scheduler; the value
 * returned by invoke is discarded.
 */
package ir.dorravo.bootstrap;

import kotlin.jvm.functions.Function0;

public final class FunctionRunnable implements Runnable {
    public final Function0 function;

    public FunctionRunnable(Function0 function) {
        this.function = function;
    }

    @Override
    public final void run() {
        this.function.invoke();
    }
}
