/*
 * Tracks resumed activities and deeplink launches. Names pushed into activityNames are handled on
 * the CPU scheduler. A name equal to the last recorded one is dropped; otherwise it is appended to
 * recordedActivities and a config refresh is requested. handleLaunchIntent inspects an activity's
 * launch intent and forwards the Uri of a view intent to deeplinkUris. SessionResetAction clears
 * recordedActivities between sessions.
 */
package ir.dorravo.sessionflow;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.jakewharton.rxrelay3.PublishRelay;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;
import ir.dorravo.bootstrap.ConfigManager;
import ir.dorravo.core.Utils;
import ir.dorravo.location.logging.DefaultLogger;
import ir.dorravo.location.logging.Logger;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class ActivityResumeMonitor {
    public final PublishRelay<String> activityNames;
    public final PublishRelay<Uri> deeplinkUris;
    public final PublishRelay<String> activityEvents;
    /**
     * Ordered names of accepted resumes. Only consecutive repeats are excluded, so A, A, B records
     * [A, B] while A, B, A records all three.
     */
    public List<String> recordedActivities;

    public ActivityResumeMonitor(ConfigManager metrixConfig) {
        activityNames = PublishRelay.create();
        deeplinkUris = PublishRelay.create();
        activityEvents = PublishRelay.create();
        recordedActivities = new ArrayList<>();
        Observable<String> activityResumeThrottler = activityNames.observeOn(Utils.cpuScheduler())
                .filter(activityName -> {
                    // A repeated resume of the last recorded activity is skipped
                    if (!recordedActivities.isEmpty() && isLastRecordedActivity(activityName)) {
                        // The emptiness check must come first because isLastRecordedActivity calls
                        // last, which throws on an empty list.
                        return false;
                    }
                    return true;
                })
                .doOnNext(activityName -> {
                    // fromCallable has no scheduler of its own, so the append runs inside this
                    // subscribe on the CPU scheduler thread, before the config refresh.
                    Completable.fromCallable(new ActivityNameRecorder<>(this, activityName)).subscribe();
                    metrixConfig.refreshConfigIfStale();
                });
        Utils.subscribeWithLog$default(activityResumeThrottler, new String[0], null, 2);
    }

    public final void handleLaunchIntent(Activity activity) {
        Intent intent = activity.getIntent();
        String action = intent.getAction();
        // Only ACTION_VIEW intents count as deeplink launches; a null action goes to the
        // normal-launch branch.
        if (action != null && action.equals(Intent.ACTION_VIEW)) {
            Logger logger = DefaultLogger.INSTANCE;
            Pair[] tags = new Pair[2];
            tags[0] = TuplesKt.to("action", action);
            // String.valueOf renders a missing Uri as the text null, so this line is logged even
            // when the data later turns out absent.
            tags[1] = TuplesKt.to("data", String.valueOf(activity.getIntent().getData()));
            logger.debug("Session", "activity launched by a deeplink", tags);
            Uri data = activity.getIntent().getData();
            if (data != null) {
                deeplinkUris.accept(data);
            } else {
                logger.debug("Session", "deeplink intent data was null");
            }
        } else {
            DefaultLogger.INSTANCE.debug("Session", "activity launched normally");
        }
    }

    public final boolean isLastRecordedActivity(String activityName) {
        return Intrinsics.areEqual(CollectionsKt.last(recordedActivities), activityName);
    }
}
