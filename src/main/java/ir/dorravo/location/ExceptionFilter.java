/*
 * Decides whether a throwable came from SDK code by scanning its stack frames for class names that
 * match the package prefix, or a prefix taken from the SDK class's canonical name. If neither
 * matches, it repeats the test down the cause chain. The single shared instance is what the
 * uncaught-exception handler consults.
 */
package ir.dorravo.location;

import ir.dorravo.MetrixSdk;

public final class ExceptionFilter {
    /**
     * Holds no state, so one shared instance serves every caller.
     */
    public static final ExceptionFilter instance = new ExceptionFilter();

    public final boolean isMetrixException(Throwable th) {
        StackTraceElement[] stackTraceElementArr = th.getStackTrace();
        k.d0.d.i_2.b(stackTraceElementArr, "e.stackTrace");
        int length = stackTraceElementArr.length;
        int i2 = 0;
        StackTraceElement sdkElement;
        StackTraceElement metrixElement;
        // A linear scan over the frames, in which metrixElement is left null only when no frame
        // matched.
        while (true) {
            sdkElement = null;
            if (i2 >= length) {
                metrixElement = null;
                break;
            }
            metrixElement = stackTraceElementArr[i2];
            k.d0.d.i_2.b(metrixElement, "it");
            String className = metrixElement.getClassName();
            k.d0.d.i_2.b(className, "it.className");
            // First pass matches frames whose class name has the "ir.dorravo" prefix.
            if (k.i0.i_2.t(className, "ir.dorravo", false, 2, null)) {
                break;
            }
            i2++;
        }
        if (metrixElement != null) {
            return true;
        }
        // The SDK classes may live under another package, so also match frames by the SDK class's name prefix.
        String canonicalName = MetrixSdk.class.getCanonicalName();
        String sdkPrefix = canonicalName != null ? k.i0.i_2.X(canonicalName, '.', null, 2, null) : null;
        // A null canonical name skips this second scan and goes straight to the cause check.
        if (sdkPrefix != null) {
            StackTraceElement[] stackTraceElements = th.getStackTrace();
            k.d0.d.i_2.b(stackTraceElements, "e.stackTrace");
            for (StackTraceElement it : stackTraceElements) {
                k.d0.d.i_2.b(it, "it");
                String className = it.getClassName();
                k.d0.d.i_2.b(className, "it.className");
                if (k.i0.i_2.t(className, sdkPrefix, false, 2, null)) {
                    sdkElement = it;
                    break;
                }
            }
            if (sdkElement != null) {
                return true;
            }
        }
        // Recursing on the cause lets an SDK throwable wrapped by app code still match. The result
        // is false only when no throwable in the chain has a matching frame.
        if (th.getCause() != null) {
            Throwable cause = th.getCause();
            return isMetrixException(cause == null ? new Throwable() : cause);
        }
        return false;
    }
}
