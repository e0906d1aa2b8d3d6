/*
 * Holds a static firstSession flag, false until something sets it, separate from SessionManager's
 * persisted preference.
 */
package ir.dorravo.sessionflow;

public final class SessionFlags {

    public static boolean firstSession;
}
