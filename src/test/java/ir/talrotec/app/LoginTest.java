/*
 * Exercises the login screen against the test backend through both of its ways in: a texted code,
 * and a bot link confirmed on the server side. The first test walks a rejected number, a wrong
 * code and the right code through to the main screen. It then checks the saved key, the user id
 * and the push library's user id. The second test checks that a login screen left before
 * confirmation logs nobody in. It then follows the live screen's bot link, the privacy policy and
 * the confirmed login.
 */
package ir.talrotec.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.dialog.DatabaseHelper;
import ir.talrotec.app.scenarios.main.MainActivity;
import ir.talrotec.app.scenarios.more.PrivacyPolicyActivity;
import ir.talrotec.app.scenarios.user.LoginActivity;
import ir.talrotec.backend.BackendServer;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private BackendServer server;
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        // Starts the app as the splash test does and returns the backend it uses.
        server = StartAndSplashTest.startApp();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void smsLoginWithWrongNumberAndWrongCode() throws Exception {
        EditText mobile = login.findViewById(R.id.loginMobileNumberEditText);
        EditText code = login.findViewById(R.id.loginActiveCodeEditText);
        // Ten digits without the leading zero are refused before any code is sent, as the null
        // lastCode shows.
        mobile.setText("9121230008");
        login.findViewById(R.id.loginButton).performClick();
        assertEquals("شماره موبایل وارد شده صحیح نیست", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastCode("9121230008"));

        String tel = "09121230008";
        mobile.setText(tel);
        login.findViewById(R.id.loginButton).performClick();
        // The code field appears only once the server has sent a code.
        assertTrue(Screens.runUntil(() -> code.getVisibility() == View.VISIBLE, 5000));
        assertEquals("کد تایید با پیامک ارسال شد", ShadowToast.getTextOfLatestToast());
        assertEquals("کد تایید به شماره 09121230008 ارسال شد", text(R.id.loginCodeSent));
        // The resend countdown is checked once its text reaches the expected value, within three
        // seconds.
        assertTrue(Screens.runUntil(() -> text(R.id.loginCounterTextView).equals("ارسال دوباره تا 73 ثانیه دیگر"), 3000));

        String sent = server.lastCode(tel);
        // Picks a code that must differ from the one sent: 11111 if the sent code is 00000,
        // otherwise 00000.
        code.setText(sent.equals("00000") ? "11111" : "00000");
        assertTrue(Screens.runUntil(() -> "The code is wrong.".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // A wrong code opens no screen.
        assertNull(shadowOf(login).getNextStartedActivity());

        code.setText(sent);
        Screens.follow(login, MainActivity.class, 5000);
        assertEquals("Welcome!", ShadowToast.getTextOfLatestToast());
        // For a number that already has a user, this gives that user's id, and the saved user must
        // match it.
        String id = server.createUser(tel);
        DatabaseHelper db = new DatabaseHelper(login);
        assertEquals(server.apiKeyOf(id), db.getApiKey());
        assertEquals(id, db.getUserInfo().getId());
        // The push library holds the user's id as its external user id.
        assertTrue(pushState().contains("\"external_user_id\":\"" + id + "\""));
    }

    @Test
    public void telegramLoginOnceConfirmedAndPrivacyPolicy() throws Exception {
        ActivityController<LoginActivity> left = Robolectric.buildActivity(LoginActivity.class).setup();
        TextView leftToken = left.get().findViewById(R.id.telegramLoginToken);
        assertTrue(Screens.runUntil(() -> leftToken.length() > 0, 5000));
        left.get().findViewById(R.id.telegramLoginButton).performClick();
        // Consumes the bot intent, so the later null check sees only what happens after
        // confirmation.
        shadowOf(left.get()).getNextStartedActivity();
        // The screen is fully destroyed before the server confirms its token.
        left.pause().stop().destroy();
        assertTrue(server.confirmTelegram(leftToken.getText().toString(), "tg-9", "Left", "", "left"));
        // A plain four-second wait: the condition never holds, so any late poll gets time to act.
        Screens.runUntil(() -> false, 4000);
        assertEquals("no login from a screen that was left", "", new DatabaseHelper(login).getApiKey());
        assertNull(shadowOf(left.get()).getNextStartedActivity());

        TextView token = login.findViewById(R.id.telegramLoginToken);
        assertTrue(Screens.runUntil(() -> token.length() > 0, 5000));
        // Once a token is shown, the bot button is enabled and its hint visible.
        assertTrue(login.findViewById(R.id.telegramLoginButton).isEnabled());
        assertEquals(View.VISIBLE, login.findViewById(R.id.telegramLoginHint).getVisibility());
        login.findViewById(R.id.telegramLoginButton).performClick();
        Intent bot = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, bot.getAction());
        // The bot link carries the token after the AppLogin start prefix.
        assertEquals("https://t.me/talrotec_bot?start=AppLogin" + token.getText(), bot.getDataString());

        login.findViewById(R.id.loginPrivacyPolicy).performClick();
        PrivacyPolicyActivity privacy = Screens.follow(login, PrivacyPolicyActivity.class, 1000);
        assertEquals("حریم خصوصی", ((TextView) privacy.findViewById(R.id.dialogTitle)).getText().toString());
        assertTrue(((TextView) privacy.findViewById(R.id.rulesTextView1)).getText().toString().startsWith("شماره موبایل شما فقط برای ورود"));

        // Confirming while the privacy screen is in front still completes the login and opens the
        // main screen.
        assertTrue(server.confirmTelegram(token.getText().toString(), "tg-8", "Sara", "Ahmadi", "sara"));
        Screens.follow(login, MainActivity.class, 10000);
        DatabaseHelper db = new DatabaseHelper(login);
        assertEquals("Sara", db.getUserInfo().getFirstName());
        assertEquals(server.apiKeyOf(db.getUserInfo().getId()), db.getApiKey());
    }

    /** What the push service will sync for this device (OneSignal 3.x keeps it internally). */
    private static String pushState() throws Exception {
        // Gets the static accessor for the push-state synchronizer, then its pending user state,
        // then that state's sync values; each is made accessible before the chained invoke below.
        Method push = Class.forName("com.onesignal.OneSignalStateSynchronizer").getDeclaredMethod("getPushStateSynchronizer");
        Method toSync = Class.forName("com.onesignal.UserStateSynchronizer").getDeclaredMethod("getToSyncUserState");
        Method values = Class.forName("com.onesignal.UserState").getMethod("getSyncValues");
        push.setAccessible(true);
        toSync.setAccessible(true);
        values.setAccessible(true);
        // String.valueOf turns a null result into "null" rather than throwing.
        return String.valueOf(values.invoke(toSync.invoke(push.invoke(null))));
    }

    private String text(int id) {
        return ((TextView) login.findViewById(id)).getText().toString();
    }
}
