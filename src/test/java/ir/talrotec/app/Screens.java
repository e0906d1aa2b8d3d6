package ir.talrotec.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import app.dialog.DatabaseHelper;
import app.session.SessionState;

import ir.talrotec.app.models.User;
import ir.talrotec.backend.BackendServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test helpers: the backend stand-in the app is pointed at, and waiting as the phone runs. */
public final class Screens {
    /**
     * One server for every test class in the JVM.
     */
    private static BackendServer server;

    private Screens() {
    }

    /** One backend stand-in for the whole run, with WebClient pointed at it. */
    public static synchronized BackendServer backend() throws Exception {
        if (server == null) {
            // Port 0 lets the system pick a free port.
            server = new BackendServer(0);
            server.start();
        }
        // The property is set on every call because tests point it elsewhere. Calling backend()
        // restores it.
        System.setProperty("talrotec.service", server.getBaseUrl());
        return server;
    }

    /**
     * Makes a user on the backend stand-in and stores it as LoginActivity does (the api key and
     * the user, with the server's credit), with a fresh session; the user's id.
     */
    public static String logIn(String phone) throws Exception {
        BackendServer backend = backend();
        String id = backend.createUser(phone);
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        db.setApiKey(backend.apiKeyOf(id));
        User user = new User();
        user.setId(id);
        user.setCredit("" + backend.creditOf(id));
        db.saveUserInfo(user);
        // The session is cleared so no earlier test's session state carries over.
        SessionState.Companion.clear();
        return id;
    }

    /** Runs the main looper (and real time, for timers and network threads) until done holds. */
    public static boolean runUntil(BooleanSupplier done, long millis) {
        // A condition that is already true returns true, even with millis 0.
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            // Each pass advances looper time by 100 ms but sleeps only 20 ms, so timers run ahead
            // of the wall clock while background threads still get real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        return true;
    }

    /** Waits for from to start an activity of the given class, and starts it as the phone would. */
    public static <T extends Activity> T follow(Activity from, Class<T> type, long millis) {
        Intent[] started = new Intent[1];
        // getNextStartedActivity consumes the intent. The timeout result is not checked here
        // because the assertion below reports it.
        runUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null, millis);
        assertNotNull("no activity started by " + from.getClass().getSimpleName(), started[0]);
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        // The captured intent is passed on so its extras reach the new screen.
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }
}
