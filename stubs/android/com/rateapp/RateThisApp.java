// Stand-in for the rate-this-app dialog library the app was built with (not served from Maven
// Central): counts the app's launches and, once it has been in use long enough and launched often
// enough, asks the user to rate it, "rate now" opening the store page.
package com.rateapp;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import java.util.concurrent.TimeUnit;

public class RateThisApp {

    private static final String PREFS = "rate_this_app";
    private static final String KEY_FIRST_LAUNCH = "first_launch_time";
    private static final String KEY_LAUNCHES = "launch_count";
    private static final String KEY_RATED = "rated";

    private final Context context;
    private final String packageName;
    private final SharedPreferences prefs;
    private long minInstallMillis;
    private int minLaunches;
    private String title;
    private String message;
    private String laterText = "Later";
    private String rateNowText = "Rate now";
    private String storeUrl;

    public RateThisApp(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Counts this launch; the first one also records when the app came into use. */
    public RateThisApp countLaunch() {
        SharedPreferences.Editor editor = prefs.edit();
        if (!prefs.contains(KEY_FIRST_LAUNCH)) {
            editor.putLong(KEY_FIRST_LAUNCH, System.currentTimeMillis());
        }
        editor.putInt(KEY_LAUNCHES, prefs.getInt(KEY_LAUNCHES, 0) + 1).apply();
        return this;
    }

    /** How long after the first launch the dialog may appear. */
    public RateThisApp setMinimumInstallTime(TimeUnit unit, long amount) {
        minInstallMillis = unit.toMillis(amount);
        return this;
    }

    /** How many launches are needed before the dialog may appear. */
    public RateThisApp setMinimumLaunchTimes(int launches) {
        minLaunches = launches;
        return this;
    }

    public RateThisApp setTitle(String title) {
        this.title = title;
        return this;
    }

    public RateThisApp setMessage(String message) {
        this.message = message;
        return this;
    }

    public RateThisApp setLaterText(String text) {
        laterText = text;
        return this;
    }

    public RateThisApp setRateNowText(String text) {
        rateNowText = text;
        return this;
    }

    /** The page "rate now" opens; null means the store's page for the package. */
    public RateThisApp setStoreUrl(String url) {
        storeUrl = url;
        return this;
    }

    /**
     * Shows the dialog when the app has been in use for the minimum time and launched the minimum
     * number of times, and has not been rated through it yet. Returns whether it was shown.
     */
    public boolean showIfConditionsMet() {
        if (!shouldShow()) {
            return false;
        }
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(laterText, (dialog, which) -> restartCounting())
                .setPositiveButton(rateNowText, (dialog, which) -> {
                    prefs.edit().putBoolean(KEY_RATED, true).apply();
                    openStorePage();
                })
                .show();
        return true;
    }

    private boolean shouldShow() {
        if (prefs.getBoolean(KEY_RATED, false) || !prefs.contains(KEY_FIRST_LAUNCH)) {
            return false;
        }
        long inUse = System.currentTimeMillis() - prefs.getLong(KEY_FIRST_LAUNCH, 0L);
        return inUse >= minInstallMillis && prefs.getInt(KEY_LAUNCHES, 0) >= minLaunches;
    }

    /** "Later": the time and launch conditions start over from now. */
    private void restartCounting() {
        prefs.edit()
                .putLong(KEY_FIRST_LAUNCH, System.currentTimeMillis())
                .putInt(KEY_LAUNCHES, 0)
                .apply();
    }

    private void openStorePage() {
        String url = storeUrl != null ? storeUrl : "market://details?id=" + packageName;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("RateThisApp", "no app opens " + url);
        }
    }
}
