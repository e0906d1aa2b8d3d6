// Stand-in for ir.dorravo.b, the public entry point of the analytics SDK whose sources sit in
// src/main/java/ir/dorravo (kept out of the build, see README); an analytics service can't be had
// here, so an event is only written to the log.
package ir.dorravo;

import android.util.Log;

public final class b {
    private b() {
    }

    /** Reports the event with the given slug. */
    public static void a(String slug) {
        Log.i("Analytics", "event " + slug);
    }
}
