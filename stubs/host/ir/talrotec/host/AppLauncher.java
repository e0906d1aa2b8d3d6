/*
 * The phone's part of the README's start command (a stand-in for the device, which Robolectric
 * plays): starts the backend stand-in, points the app at it, creates the manifest's content
 * providers as the phone would at start, then launches the app's launcher activity and follows
 * the activities it starts, printing each screen's activity and visible texts. Where a screen
 * waits for its user it does what a user does: skips the intro, and confirms the Telegram login
 * ticket the login screen shows (the bot's part, a stand-in call on the backend stand-in).
 * Run: mvn -B test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
package ir.talrotec.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.squareup.picasso.PicassoProvider;

import ir.talrotec.app.R;
import ir.talrotec.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    public void run() throws Exception {
        BackendServer server = new BackendServer(0);
        server.start();
        System.setProperty("talrotec.service", server.getBaseUrl());
        Robolectric.setupContentProvider(PicassoProvider.class, "ir.talrotec.app.com.squareup.picasso");
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent next = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        for (int screen = 0; next != null && screen < 6; screen++) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, next).setup().get();
            next = waitForNextActivity(activity, 3000);
            System.out.println("== " + type.getSimpleName());
            print(activity.getWindow().getDecorView());
            if (next == null && activity.findViewById(R.id.skipButton1) != null) {
                activity.findViewById(R.id.skipButton1).performClick();
                next = waitForNextActivity(activity, 3000);
            } else if (next == null && activity.findViewById(R.id.telegramLoginToken) != null) {
                String ticket = ((TextView) activity.findViewById(R.id.telegramLoginToken)).getText().toString();
                System.out.println("(the Telegram bot confirms ticket " + ticket + ")");
                server.confirmTelegram(ticket, "1001", "Sara", "Ahmadi", "sara");
                next = waitForNextActivity(activity, 15000);
            }
        }
        server.stop();
    }

    /** Runs the main looper for up to the given time; the next activity started, or null. */
    private static Intent waitForNextActivity(Activity activity, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null && started.getComponent() != null) {
                return started;
            }
            Thread.sleep(50);
        }
        return null;
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() == 0) {
                text = ((TextView) view).getHint();
            }
            if (text != null && text.length() > 0) {
                System.out.println("  " + text.toString().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
