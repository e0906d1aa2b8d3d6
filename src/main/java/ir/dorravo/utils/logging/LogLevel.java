/*
 * Six log levels, each read from and written to JSON by Moshi under the lowercase name in its Json
 * annotation.
 */
package ir.dorravo.utils.logging;

import com.squareup.moshi.Json;

public enum LogLevel {
    @Json(name = "trace") TRACE,
    @Json(name = "debug") DEBUG,
    @Json(name = "info") INFO,
    @Json(name = "warn") WARN,
    @Json(name = "error") ERROR,
    @Json(name = "wtf") WTF
}
