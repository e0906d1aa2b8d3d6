package ir.dorravo.location.logging;

/**
 * Sink for log entries; filtering by level is up to each implementation.
 */
public interface LogWriter {

    /**
     * Log data must be written in derived class
     *
     * @param logItem Item to be logged
     */
    void write(Logger.LogEntry logItem);
}
