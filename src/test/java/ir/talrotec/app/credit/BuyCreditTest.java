/*
 * Exercises the buy-credit screen against the in-process backend and BillingHelper. A purchase the
 * store did not pay credits nothing; a paid one is settled with the backend, consumed and
 * credited; a settle the backend refuses offers a retry. Each test makes a new user in logIn.
 * openCreditScreen then stores that user's api key with a chosen user id, opens the main screen
 * and taps its credit view to reach AddCreditActivity. A paid purchase exists only after
 * BillingHelper.addTestPurchase, so that call must come before the button click.
 */
package ir.talrotec.app.credit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.dialog.DatabaseHelper;
import app.session.SessionState;

import billing.util.BillingHelper;

import com.squareup.picasso.PicassoProvider;

import ir.talrotec.app.R;
import ir.talrotec.app.Screens;
import ir.talrotec.app.models.User;
import ir.talrotec.app.scenarios.main.MainActivity;
import ir.talrotec.app.scenarios.referral.ReferralActivity;
import ir.talrotec.app.scenarios.user.credit.AddCreditActivity;
import ir.talrotec.backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BuyCreditTest {
    private BackendServer server;
    private String id;
    private MainActivity main;
    /**
     * Static, so it keeps counting across the tests of a run and logIn appends 0, 1, 2 in turn to
     * get a new phone number each time.
     */
    private static int phones;

    @Before
    public void logIn() throws Exception {
        server = Screens.backend();
        SessionState.Companion.clear();
        id = server.createUser("0912555000" + phones++);
    }

    private AddCreditActivity openCreditScreen(String storedId) {
        // The api key is always the real user's and only the stored user id varies. This lets a
        // test provoke a refused settle with a wrong id.
        new DatabaseHelper(RuntimeEnvironment.getApplication()).setApiKey(server.apiKeyOf(id));
        storeUser(storedId);
        Robolectric.setupContentProvider(PicassoProvider.class, "ir.talrotec.app.com.squareup.picasso");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.runUntil(() -> false, 400);
        main.findViewById(R.id.mainCreditTextView).performClick();
        AddCreditActivity credit = Screens.follow(main, AddCreditActivity.class, 3000);
        Screens.runUntil(() -> false, 200);
        return credit;
    }

    private static String label(AddCreditActivity credit, int button) {
        return ((Button) credit.findViewById(button)).getText().toString();
    }

    @Test
    public void unpaidPurchaseCreditsNothing() {
        AddCreditActivity credit = openCreditScreen(id);
        // BillingHelper's listings use the SKU's last part as the title and "-" as the price. For
        // example, ir.talrotec.app.cred3 gives "cred3 (-)".
        assertEquals("cred3 (-)", label(credit, R.id.cred3Button1));
        assertEquals("cred50 (-)", label(credit, R.id.cred50Button1));
        // No purchase was added, so the flow ends as canceled: the screen stays open with a toast
        // and the credit is untouched.
        credit.findViewById(R.id.cred5Button1).performClick();
        Screens.runUntil(() -> false, 300);
        assertEquals(credit.getString(R.string.credit_canceled), ShadowToast.getTextOfLatestToast());
        assertFalse(credit.isFinishing());
        assertEquals(BackendServer.START_CREDIT, server.creditOf(id));
        credit.findViewById(R.id.credFreeByInviteButton).performClick();
        Screens.follow(credit, ReferralActivity.class, 3000);
        credit.findViewById(R.id.addCreditBackButton).performClick();
        assertTrue(credit.isFinishing());
    }

    @Test
    public void paidPurchaseIsSettledOnceConsumedAndCredited() {
        AddCreditActivity credit = openCreditScreen(id);
        BillingHelper.addTestPurchase("ir.talrotec.app.cred5");
        credit.findViewById(R.id.cred5Button1).performClick();
        assertTrue(Screens.runUntil(credit::isFinishing, 5000));
        // Five images times the credit unit are added to the starting credit. Dividing by 25 below
        // gives the image count shown on the main screen.
        int expected = BackendServer.START_CREDIT + 5 * BackendServer.CREDIT_UNIT;
        assertEquals(expected, server.creditOf(id));
        assertEquals("" + expected, new DatabaseHelper(credit).getUserInfo().getCredit());
        assertEquals(main.getString(R.string.your_balance, expected / 25),
                ((TextView) main.findViewById(R.id.mainCreditTextView)).getText().toString());
        // consumed: buying again with the store unpaid credits nothing
        AddCreditActivity again = openCreditScreen(id);
        again.findViewById(R.id.cred5Button1).performClick();
        Screens.runUntil(() -> false, 300);
        assertEquals(credit.getString(R.string.credit_canceled), ShadowToast.getTextOfLatestToast());
        assertEquals(expected, server.creditOf(id));
    }

    @Test
    public void refusedSettleOffersRetryWhichSendsItAgain() {
        // The backend refuses the settle for a stored id it doesn't know, and that refusal must
        // bring up an AlertDialog.
        AddCreditActivity credit = openCreditScreen("no-such-user");
        BillingHelper.addTestPurchase("ir.talrotec.app.cred10");
        credit.findViewById(R.id.cred10Button1).performClick();
        assertTrue(Screens.runUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, 5000));
        AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
        // the stored account is mended; the retry sends the same purchase again
        storeUser(id);
        SessionState.Companion.clear();
        refused.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Screens.runUntil(credit::isFinishing, 5000));
        // The credit rose by exactly ten units, so the retried purchase was credited once.
        assertEquals(BackendServer.START_CREDIT + 10 * BackendServer.CREDIT_UNIT, server.creditOf(id));
    }

    /** What LoginActivity stores for the logged-in user. */
    private static void storeUser(String storedId) {
        User user = new User();
        user.setId(storedId);
        user.setCredit("" + BackendServer.START_CREDIT);
        new DatabaseHelper(RuntimeEnvironment.getApplication()).saveUserInfo(user);
    }
}
