// Stand-in for Crashlytics Answers (Fabric), a retired analytics service not served from Maven
// Central: an event is only written to the log.
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {
    private static final Answers INSTANCE = new Answers();

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logPurchase(PurchaseEvent event) {
        Log.i("Answers", String.valueOf(event));
    }
}
