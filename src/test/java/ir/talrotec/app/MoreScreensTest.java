/*
 * Robolectric tests of the secondary screens (referral, profile, about, rules and privacy), each
 * driven through real activities against the shared backend from Screens. The local logIn adds
 * profile fields on top of Screens.logIn, and enterReferrer drives the referrer dialog and waits
 * for the answer dialog. The referral test depends on call order: the inviter must exist on the
 * backend before the invitee logs in, and each later login switches which user the screens act as.
 * Views are read through text, which assumes a TextView.
 */
package ir.talrotec.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.dialog.DatabaseHelper;
import ir.talrotec.app.models.User;
import ir.talrotec.app.scenarios.main.MainActivity;
import ir.talrotec.app.scenarios.more.AboutUsActivity;
import ir.talrotec.app.scenarios.more.PrivacyPolicyActivity;
import ir.talrotec.app.scenarios.more.RulesActivity;
import ir.talrotec.app.scenarios.referral.ReferralActivity;
import ir.talrotec.app.scenarios.user.ProfileActivity;
import ir.talrotec.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoreScreensTest {
    /** Screens.logIn, with the names, usage and mobile number the SMS login stores; the id. */
    private static String logIn(String phone) throws Exception {
        String id = Screens.logIn(phone);
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        // The user is read back after the number is stored and saved again with the profile
        // fields, so it keeps the id and credit Screens.logIn wrote.
        db.setMobileNumber(phone);
        User user = db.getUserInfo();
        user.setFirstName("Reza");
        user.setLastName("Karimi");
        user.setOcrUsage("7");
        db.saveUserInfo(user);
        return id;
    }

    /**
     * The view must be a TextView or subclass such as EditText, or the cast throws
     * ClassCastException.
     */
    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Types the number into the referrer dialog, confirms, and returns the answer dialog's message. */
    private static String enterReferrer(ReferralActivity screen, String phone) {
        screen.findViewById(R.id.enterReferrerButton).performClick();
        // The referrer dialog is taken as the latest one shown, and its custom frame's first child
        // is the number field.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) ask.findViewById(R.id.custom)).getChildAt(0)).setText(phone);
        ask.getButton(Dialog.BUTTON_POSITIVE).performClick();
        // The answer comes asynchronously, so a different latest dialog means it arrived; if none
        // shows within five seconds the assert fails the test.
        assertTrue(Screens.runUntil(() -> ShadowDialog.getLatestDialog() != ask, 5000));
        return text(ShadowDialog.getLatestDialog().findViewById(android.R.id.message));
    }

    @Test
    public void referralStatsShareAndEnteringAReferrer() throws Exception {
        // The suffix is 0 to 99, so the number has 12 or 13 digits. Logging the inviter in first
        // makes it exist on the backend.
        String inviter = "09121110000" + (int) (Math.random() * 100);
        logIn(inviter);
        // This second login overwrites the stored api key and user, so every screen below acts as
        // the invitee, whose id is kept.
        String id = logIn("09122220000" + (int) (Math.random() * 100));
        // The screen is opened from Main, which WebClient answers through.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ReferralActivity screen = Robolectric.buildActivity(ReferralActivity.class).setup().get();
        // A made-up number gets the check-the-number message; the inviter then gets the
        // confirmation, matched on its escaped prefix.
        assertEquals(screen.getString(R.string.referral_check_the_phone_number_please), enterReferrer(screen, "09000000000"));
        assertTrue(enterReferrer(screen, inviter).startsWith("\u06a9\u062f \u0645\u0639\u0631\u0641 \u0634\u0645\u0627 \u062b\u0628\u062a \u0634\u062f"));
        // Accepting a referrer credits the invitee on the server with REFERRAL_BONUS on top of
        // START_CREDIT, and the next line checks the app stored the same figure as text.
        assertEquals("" + (BackendServer.START_CREDIT + BackendServer.REFERRAL_BONUS), Screens.backend().creditOf(id) + "");
        assertEquals("" + Screens.backend().creditOf(id), new DatabaseHelper(screen).getUserInfo().getCredit());
        // Repeating the entry once a referrer is set is refused.
        assertEquals(screen.getString(R.string.referral_you_already_have_one), enterReferrer(screen, inviter));
        // Main is paused and resumed before its credit label is checked against the formatted
        // balance.
        main.pause().resume();
        assertEquals(screen.getString(R.string.your_balance, 8), text(main.get().findViewById(R.id.mainCreditTextView)));

        // Switching the stored login back to the inviter makes the new referral screen load the
        // inviter's statistics.
        logIn(inviter);
        ReferralActivity stats = Robolectric.buildActivity(ReferralActivity.class).setup().get();
        // The count loads asynchronously, so the test waits for exactly one referred person.
        assertTrue(Screens.runUntil(() -> text(stats.findViewById(R.id.peopleCountLabelCount)).equals("1"), 5000));
        // The label shows the bonus integer-divided by CREDIT_UNIT.
        assertEquals("" + BackendServer.REFERRAL_BONUS / BackendServer.CREDIT_UNIT, text(stats.findViewById(R.id.creditReceivedLabelCount)));
        stats.findViewById(R.id.shareButton).performClick();
        // Sharing starts a chooser; the send intent is its EXTRA_INTENT, whose text must hold the
        // inviter's number with a space on each side and the store link.
        Intent share = shadowOf(stats).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String body = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.contains(" " + inviter + " ") && body.contains("https://myket.ir/app/ir.talrotec.app"));
    }

    @Test
    public void profileShowsTheStoredUser() throws Exception {
        logIn("09123334444");
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        assertEquals("Reza", text(profile.findViewById(R.id.nameEditView)));
        assertEquals("Karimi", text(profile.findViewById(R.id.lastNameEditView)));
        // The email field is expected to show the usage value 7 set in logIn.
        assertEquals("7", text(profile.findViewById(R.id.emailEditView)));
        assertEquals("09123334444", text(profile.findViewById(R.id.phoneEditView)));
        profile.findViewById(R.id.saveDetailsButton).performClick();
        // Saving shows a fixed toast, compared here in escaped form.
        assertEquals("\u0628\u0647 \u0632\u0648\u062f\u06cc ...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutLinksAndTheBotAndWebsiteCard() throws Exception {
        String id = logIn("09125556666");
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // The shipped store setting is Myket: the bot and website card (hidden for Cafebazaar) stays.
        assertEquals(View.VISIBLE, about.findViewById(R.id.card_view_bot_and_website).getVisibility());
        // rows and links are parallel: clicking rows[i] must start an ACTION_VIEW intent whose
        // data equals links[i]; the mail link's subject carries this user's api key from the
        // backend.
        int[] rows = {R.id.emailLayout, R.id.telegramSupportLayout, R.id.websiteLayout, R.id.botLayout};
        String[] links = {"mailto:" + about.getString(R.string.support_email) + "?subject=Scanora User " + Screens.backend().apiKeyOf(id) + " - v73",
                about.getString(R.string.about_us_telegram_support_address), about.getString(R.string.about_us_website),
                about.getString(R.string.telegram_bot_address)};
        for (int i = 0; i < rows.length; i++) {
            about.findViewById(rows[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only its own
            // click's intent.
            Intent view = shadowOf(about).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(links[i], view.getDataString());
        }
    }

    @Test
    public void rulesAndPrivacyTexts() {
        RulesActivity rules = Robolectric.buildActivity(RulesActivity.class).setup().get();
        StringBuilder expected = new StringBuilder();
        int[] paragraphs = {R.string.rules_p1, R.string.rules_p2, R.string.rules_p3, R.string.rules_p4,
                R.string.rules_p5, R.string.rules_p6, R.string.rules_p7};
        for (int p : paragraphs) {
            // Paragraphs are joined with one blank line between them and none before the first, so
            // seven strings give six separators.
            expected.append(expected.length() > 0 ? "\n\n" : "").append(rules.getString(p));
        }
        assertEquals(expected.toString(), text(rules.findViewById(R.id.rulesTextView1)));

        PrivacyPolicyActivity privacy = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        assertEquals(privacy.getString(R.string.privacy_dialog_title), text(privacy.findViewById(R.id.dialogTitle)));
        assertEquals(privacy.getString(R.string.privacy_policy_text), text(privacy.findViewById(R.id.rulesTextView1)));
    }
}
