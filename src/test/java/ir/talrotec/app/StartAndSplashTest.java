/*
 * Drives the app's start path under Robolectric against the in-process backend from
 * Screens.backend(): the onboarding pages, the splash screen's routing of a stored user, its
 * settling of a store purchase, and its update dialogs. Each test starts from startApp(), which
 * empties the session and registers Picasso's provider, and then makes a user whose id storeUser
 * writes into the local database. Every launch builds a fresh splash through startSplash().
 * Screens.follow is given the screen class expected next and a time limit in milliseconds. Tests
 * that launch more than once call SessionState.Companion.clear() before each new launch.
 */
package ir.talrotec.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import app.dialog.DatabaseHelper;
import app.session.SessionState;
import billing.util.BillingHelper;
import billing.util.Purchase;
import com.onesignal.OneSignal;
import com.squareup.picasso.PicassoProvider;
import io.github.inflationx.calligraphy3.TypefaceUtils;
import ir.talrotec.app.models.User;
import ir.talrotec.app.scenarios.intro.IntroActivity;
import ir.talrotec.app.scenarios.main.MainActivity;
import ir.talrotec.app.scenarios.main.SplashActivity;
import ir.talrotec.app.scenarios.user.LoginActivity;
import ir.talrotec.backend.BackendServer;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartAndSplashTest {
    private BackendServer server;
    /**
     * Id of the user made in setUp. storeUser writes it into the local database so the splash
     * finds a stored account.
     */
    private String userId;

    /** The backend stand-in, an empty session and what the main screen needs (also LoginTest's start). */
    static BackendServer startApp() throws Exception {
        SessionState.Companion.clear();
        // Picasso's provider is set up by hand under the app's package-prefixed authority, since
        // the main screen loads its images through Picasso.
        Robolectric.setupContentProvider(PicassoProvider.class, "ir.talrotec.app.com.squareup.picasso");
        return Screens.backend();
    }

    @Before
    public void setUp() throws Exception {
        server = startApp();
        // A fresh user for each test. Its api key is stored only where a test wants a logged-in
        // start.
        userId = server.createUser("09120000007");
    }

    @After
    public void tearDown() throws Exception {
        // Both update versions are cleared so that a later test's splash shows no update dialog.
        server.setForceUpdateVersion(null);
        server.setNoticeUpdateVersion(null);
        Screens.backend();
    }

    @Test
    public void appStartAndOnboardingShownOnce() throws Exception {
        // Pulls the static handler out of OneSignal by reflection and calls it with an id, as the
        // push service would. If the app registered no handler, get(null) yields null and the call
        // throws NullPointerException. The session must then hold that id.
        Field handler = OneSignal.class.getDeclaredField("idsAvailableHandler");
        handler.setAccessible(true);
        ((OneSignal.IdsAvailableHandler) handler.get(null)).idsAvailable("push-user-7", null);
        assertEquals("push-user-7", SessionState.Companion.getPushUserId());

        ActivityController<IntroActivity> controller = Robolectric.buildActivity(IntroActivity.class).setup();
        IntroActivity intro = controller.get();
        Button next = intro.findViewById(R.id.finishButton1);
        // Calligraphy caches loaded typefaces by path, so this is the very same Typeface instance
        // only if the button's font was set from that asset.
        assertSame(TypefaceUtils.load(intro.getAssets(), "fonts/font3m.ttf"), next.getTypeface());
        ViewPager pager = intro.findViewById(R.id.viewpager11);
        // Five pages, so the loop below clicks four times and moves from page 0 to page 4.
        assertEquals(5, pager.getAdapter().getCount());
        View page0 = pager.getChildAt(0);
        // Page 0 shows the video and hides the image card. The test takes the pager's child index
        // as the page number.
        assertEquals(View.VISIBLE, page0.findViewById(R.id.video1).getVisibility());
        assertEquals(View.GONE, page0.findViewById(R.id.img2cardview).getVisibility());
        // Caption colour expected after each click; index 0 is never read. Odd pages get the first
        // colour and the first caption prefix, even pages the second. For example, page 3 gets
        // #008800 and the page % 2 == 1 text.
        int[] colours = {0, Color.parseColor("#008800"), Color.parseColor("#aa0000"), Color.parseColor("#008800"), Color.parseColor("#aa0000")};
        for (int page = 1; page < 5; page++) {
            assertEquals("بعدی", next.getText().toString());
            next.performClick();
            // A condition that never holds, used as a fixed pause so the page change settles
            // before the caption is read.
            Screens.runUntil(() -> false, 200);
            TextView caption = pager.getChildAt(page).findViewById(R.id.txt1);
            assertEquals(colours[page], caption.getCurrentTextColor());
            assertTrue(caption.getText().toString().startsWith(page % 2 == 1 ? "چه تصویری مناسب است" : "چه تصویری مناسب نیست"));
        }
        assertEquals(4, pager.getCurrentItem());
        assertEquals("اتمام", next.getText().toString());
        // recreate() stands for turning the phone. The new activity must stay on page 4 and
        // rebuild its pages, so the views are looked up again from controller.get().
        controller.recreate();
        intro = controller.get();
        pager = intro.findViewById(R.id.viewpager11);
        assertEquals(4, pager.getCurrentItem());
        boolean lastPageBack = false;
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Any child holding the last page's caption passes. The test does not assume which
            // child index that page has after recreation.
            lastPageBack |= ((TextView) pager.getChildAt(i).findViewById(R.id.txt1)).getText().toString().contains("وجود حاشیه");
        }
        assertTrue("the pages come back when the phone is turned", lastPageBack);
        next = intro.findViewById(R.id.finishButton1);
        next.performClick();
        Screens.follow(intro, SplashActivity.class, 3000);

        // A second intro that is never touched goes straight to the splash, so the finished
        // onboarding is remembered across launches.
        IntroActivity again = Robolectric.buildActivity(IntroActivity.class).setup().get();
        Screens.follow(again, SplashActivity.class, 3000);
    }

    @Test
    public void splashRoutesAStoredUserByWallet() throws Exception {
        storeUser(server.apiKeyOf(userId));
        server.setCredit(userId, 250);
        // The store now owns a paid cred5 purchase that nothing has settled, and the splash must
        // find it on start.
        Purchase pending = BillingHelper.addTestPurchase("ir.talrotec.app.cred5");
        MainActivity main = Screens.follow(startSplash(), MainActivity.class, 8000);
        // The splash settles the paid, unconsumed purchase (5 images) with the backend once and consumes it.
        TextView credit = main.findViewById(ViewIds.mainCreditTextView);
        // Worked numbers: 250 stored credit plus a five-image purchase worth 125 makes 375, and
        // 375 / 25 = 15 images in the label.
        assertTrue(Screens.runUntil(() -> credit.getText().toString().equals("اعتبار شما: 15 تصویر"), 5000));
        assertEquals(375, server.creditOf(userId));
        // The local database must hold the backend's new credit too, because storeUser wrote "0"
        // there.
        assertEquals("375", new DatabaseHelper(main).getUserInfo().getCredit());
        BillingHelper store = new BillingHelper(main, "");
        // BillingHelper's consume throws unless setup ran first.
        store.startSetup(r -> { });
        // consume[0] marks that the callback ran and consume[1] holds its success. consume[1]
        // starts true so that a callback that never comes cannot pass the check below.
        boolean[] consume = {false, true};
        store.consume(pending, (p, r) -> { consume[0] = true; consume[1] = r.isSuccess(); });
        Screens.runUntil(() -> consume[0], 1000);
        // BillingHelper consumes only a purchase that is still owned, so a failure here shows the
        // splash already used this one up.
        assertFalse("still owned", consume[1]);
        assertTrue(ShadowToast.showedToast(main.getString(R.string.credit_precheck)));
        // A second launch settles nothing more.
        ShadowToast.reset();
        // The session is emptied so the splash runs its start again from the database.
        SessionState.Companion.clear();
        Screens.follow(startSplash(), MainActivity.class, 8000);
        Screens.runUntil(() -> false, 1000);
        assertFalse(ShadowToast.showedToast(main.getString(R.string.credit_precheck)));
        assertEquals(375, server.creditOf(userId));

        SessionState.Companion.clear();
        // A stored key the backend doesn't know sends the splash to login.
        storeUser("wrong-key");
        Screens.follow(startSplash(), LoginActivity.class, 8000);

        SessionState.Companion.clear();
        // Nothing listens on port 1 of the loopback address, so requests to it fail. The splash
        // must show its connection toast and still open the main screen for the stored user.
        System.setProperty("talrotec.service", "http://127.0.0.1:1");
        SplashActivity offline = startSplash();
        assertTrue(Screens.runUntil(() -> ShadowToast.showedToast("اتصال اینترنت خود را بررسی کنید"), 8000));
        Screens.follow(offline, MainActivity.class, 5000);
    }

    @Test
    public void splashUpdateDialogs() throws Exception {
        storeUser(server.apiKeyOf(userId));
        server.setForceUpdateVersion(74);
        for (int button : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            SplashActivity splash = startSplash();
            AlertDialog dialog = waitForDialog();
            assertEquals("این نسخه دیگر پشتیبانی نمی‌شود، لطفا برنامه را به‌روز کنید", text(dialog, android.R.id.message));
            assertEquals(button == DialogInterface.BUTTON_POSITIVE ? "به‌روزرسانی" : "انصراف", dialog.getButton(button).getText().toString());
            dialog.getButton(button).performClick();
            // Idling the main looper lets the click handler run before the started intent is read.
            shadowOf(Looper.getMainLooper()).idle();
            Intent store = shadowOf(splash).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("https://myket.ir/app/ir.talrotec.app", store.getDataString());
            assertTrue(splash.isFinishing());
            // Reset so that the next pass's waitForDialog cannot pick up this pass's dialog.
            ShadowAlertDialog.reset();
        }

        server.setForceUpdateVersion(null);
        // Unlike the forced update, a notice update lets the negative button carry on to the main
        // screen.
        server.setNoticeUpdateVersion(74);
        SplashActivity splash = startSplash();
        AlertDialog notice = waitForDialog();
        assertEquals("نسخه جدید برنامه آماده است، به‌روز می‌کنید؟", text(notice, android.R.id.message));
        notice.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.follow(splash, MainActivity.class, 5000);
    }

    private void storeUser(String apiKey) {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        User user = new User();
        user.setId(userId);
        // Credit "0", so any other credit seen later can only have come from the backend.
        user.setCredit("0");
        db.setApiKey(apiKey);
        db.saveUserInfo(user);
    }

    private static SplashActivity startSplash() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    private static AlertDialog waitForDialog() {
        // Waits up to 8 s for any dialog. The assertion below fails the test if none appeared.
        Screens.runUntil(() -> ShadowAlertDialog.getLatestDialog() != null, 8000);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(dialog);
        return dialog;
    }

    private static String text(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
