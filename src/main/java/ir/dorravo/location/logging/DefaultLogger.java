/*
 * Exposes one shared Logger, INSTANCE, built with the Logger constructor arguments null, null and
 * 3.
 */
package ir.dorravo.location.logging;

public final class DefaultLogger extends Logger {
    public static final DefaultLogger INSTANCE = new DefaultLogger();

    public DefaultLogger() {
        super(null, null, 3);
    }

}
