/*
 * Writes log entries to Android logcat through android.util.Log. An entry is written only if its
 * effective level, which is fallbackLevel when set and level otherwise, is at least minLevel. The
 * logcat tag is the configured tag, optionally followed by the entry's tags, and is cut to 23
 * characters. The message can have logData appended. The effective level's ordinal selects the Log
 * method, and the overload that takes the throwable is used when the entry has one.
 */
package ir.dorravo.location.logging;

import ir.dorravo.utils.logging.LogLevel;

import k.d0.d.i_2;
import k.y.j_2;

public final class LogcatWriter implements LogWriter {
    public final LogLevel minLevel;
    public final String tag;
    public final boolean appendExtra;
    public final boolean joinTags;

    public LogcatWriter(String logTag, LogLevel minLevel, boolean appendExtra, boolean joinTags) {
        i_2.c(logTag, "logTag");
        this.tag = logTag;
        this.minLevel = minLevel;
        this.appendExtra = appendExtra;
        this.joinTags = joinTags;
    }

    @Override
    public void write(Logger.LogEntry logItem) {
        i_2.c(logItem, "logItem");
        LogLevel threshold = this.minLevel;
        // A null minLevel turns the writer off: nothing is written for any entry.
        if (threshold == null) {
            return;
        } else if (threshold.compareTo(logItem.fallbackLevel != null ? logItem.fallbackLevel : logItem.level) > 0) {
            // Enum compareTo compares ordinals, so an entry below minLevel is skipped. Example: a
            // minLevel at ordinal 3 and an entry at ordinal 2 give a positive result, and the
            // entry is dropped.
            return;
        } else {
            String text = this.joinTags ? this.tag + ' ' + j_2.p(logItem.tags, " , ", null, null, 0, null, null, 62, null) : this.tag;
            String logTag = text;
            // Logcat tags are limited to 23 characters
            if (text.length() > 23) {
                // Only the logcat tag is cut; text still holds the full string until it is reused
                // below. Example: a 30-character joined tag keeps its first 23 characters.
                logTag = logTag.substring(0, 23);
                i_2.b(logTag, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
            }

            String msg = logItem.message;
            Throwable err = logItem.throwable;
            if (this.appendExtra) {
                // text is reused for the suffix: two spaces followed by logData, which is passed
                // to i_2.f together with the message to form msg.
                text = "  " + logItem.logData;
                msg = i_2.f(msg, text);
            }

            // Without a throwable, a null message is replaced by an empty string before each Log
            // call.
            if (err == null) {
                // The ordinals 0 to 5 map from verbose up to wtf.
                switch ((logItem.fallbackLevel != null ? logItem.fallbackLevel : logItem.level).ordinal()) {
                    // An ordinal outside 0 to 5 matches no case, so nothing is logged.
                    case 5:
                        android.util.Log.wtf(logTag, msg == null ? "" : msg);
                        break;
                    case 4:
                        android.util.Log.e(logTag, msg == null ? "" : msg);
                        break;
                    case 3:
                        android.util.Log.w(logTag, msg == null ? "" : msg);
                        break;
                    case 2:
                        android.util.Log.i(logTag, msg == null ? "" : msg);
                        break;
                    case 1:
                        android.util.Log.d(logTag, msg == null ? "" : msg);
                        break;
                    case 0:
                        android.util.Log.v(logTag, msg == null ? "" : msg);
                }
            } else {
                switch ((logItem.fallbackLevel != null ? logItem.fallbackLevel : logItem.level).ordinal()) {
                    case 5:
                        // Only the wtf level checks for a null message, using the Log.wtf overload
                        // that takes just the throwable; the other levels pass msg unchanged, even
                        // when it is null.
                        if (msg == null) {
                            android.util.Log.wtf(logTag, err);
                        } else {
                            android.util.Log.wtf(logTag, msg, err);
                        }
                        break;
                    case 4:
                        android.util.Log.e(logTag, msg, err);
                        break;
                    case 3:
                        android.util.Log.w(logTag, msg, err);
                        break;
                    case 2:
                        android.util.Log.i(logTag, msg, err);
                        break;
                    case 1:
                        android.util.Log.d(logTag, msg, err);
                        break;
                    case 0:
                        android.util.Log.v(logTag, msg, err);
                }
            }

        }
    }
}
