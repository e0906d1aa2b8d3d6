/*
 * Screen logic for the referral page, built on three user actions and two server requests.
 * onCreate sets the layout, wires the back, share and enter-referrer buttons, then calls
 * fetchReferralStats, which fills the count labels through updateStatsViews when the server
 * reports success. The enter-referrer dialog passes typed text to submitReferralCode. On success
 * that method refetches the stats, shows a dialog, stores the returned credit and flags
 * MainActivity. A network error in either request shows a connection message and hands
 * MainActivity to startActivityDelayed with 2000L. Every view lookup goes through findCachedView,
 * which keeps results in viewCache.
 */
package ir.talrotec.app.scenarios.referral;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;

import ir.talrotec.app.ViewIds;
import app.dialog.DatabaseHelper;
import app.dialog.WebClient;
import app.session.SessionState;
import app.session.StoreInfo;

import com.uncopt.android.widget.text.justify.JustifiedTextView;

import io.github.inflationx.calligraphy3.CalligraphyUtils;

import ir.talrotec.app.R;
import ir.talrotec.app.components.MyActivity;
import ir.talrotec.app.models.User;
import ir.talrotec.app.models.response.CreditStatusResponse;
import ir.talrotec.app.models.response.ReferListResponse;
import ir.talrotec.app.scenarios.main.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.text.StringsKt;

import org.json.JSONObject;

/**
 * Displays referral statistics and allows entering referral codes.
 */
public final class ReferralActivity extends MyActivity {
    /**
     * Lazily created map from a boxed view id to the view findViewById returned for it; only
     * findCachedView reads or writes it, and entries are never removed.
     */
    private HashMap viewCache;

    /**
     * Shows the refer list's size as the people count and the server's creditReceived as the
     * credit label, for example a list of 3 entries displays "3". With a null list it returns
     * early and both labels keep their previous text.
     */
    private final void updateStatsViews(ReferListResponse response) {
        if (response.getReferList() == null) return;
        ArrayList<String> list = response.getReferList();
        if (list == null) { Intrinsics.throwNpe(); throw null; }
        int count = list.size();
        TextView countView = (TextView) findCachedView(ViewIds.peopleCountLabelCount);
        // Fails right here with a named message if the layout has no view for this id, instead of
        // a bare NullPointerException at setText.
        Intrinsics.checkExpressionValueIsNotNull(countView, "peopleCountLabelCount");
        countView.setText(String.valueOf(count));
        TextView creditView = (TextView) findCachedView(ViewIds.creditReceivedLabelCount);
        Intrinsics.checkExpressionValueIsNotNull(creditView, "creditReceivedLabelCount");
        creditView.setText(String.valueOf(response.getCreditReceived()));
    }

    /**
     * Asks the server for referral info, using the API key and device id loaded from the session.
     * Called from onCreate and again after a referral code is accepted.
     */
    private final void fetchReferralStats() {
        WebClient client = new WebClient();
        SessionState.Companion sc = SessionState.Companion;
        client.referInfo(sc.loadApiKey(this), sc.loadDeviceId(this), new WebClient.Listener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(String error) {
                Intrinsics.checkParameterIsNotNull(error, "error");
                String string = ReferralActivity.this.getString(R.string.check_your_internet_connection);
                Intrinsics.checkExpressionValueIsNotNull(string, "getString(R.string.check_your_internet_connection)");
                ReferralActivity.this.showMessage(string);
                // After the message, MainActivity is handed to startActivityDelayed with 2000L, so
                // this screen is left on any network error.
                ReferralActivity.this.startActivityDelayed(Reflection.getOrCreateKotlinClass(MainActivity.class), 2000L, true);
            }

            @Override
            public void onSuccess(String response) {
                try {
                    // A null body goes to the throwNpe branch, and the NullPointerException it
                    // throws is caught below and shown as a message.
                    if (response != null) {
                        ReferListResponse result = ReferListResponse.FACTORY.parse(new JSONObject(response));
                        if (result.isSuccess()) {
                            ReferralActivity.this.updateStatsViews(result);
                        } else {
                            String error = result.getError();
                            // A failed reply with no error text still shows something, a fixed
                            // English fallback.
                            if (error == null) error = "Unknown error";
                            ReferralActivity.this.showMessage(error);
                        }
                    } else { Intrinsics.throwNpe(); throw null; }
                } catch (Exception e) {
                    // Both JSON parse failures and exceptions from updateStatsViews end here and
                    // are shown as their toString text.
                    ReferralActivity.this.showMessage(String.valueOf(e));
                }
            }
        });
    }

    /**
     * Sends the referrer code exactly as the dialog's EditText held it, with the same session
     * credentials as fetchReferralStats.
     */
    private final void submitReferralCode(String code) {
        WebClient client = new WebClient();
        SessionState.Companion sc = SessionState.Companion;
        client.setReferrerCode(sc.loadApiKey(this), sc.loadDeviceId(this), code, new WebClient.Listener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(String error) {
                Intrinsics.checkParameterIsNotNull(error, "error");
                String string = ReferralActivity.this.getString(R.string.check_your_internet_connection);
                Intrinsics.checkExpressionValueIsNotNull(string, "getString(R.string.check_your_internet_connection)");
                ReferralActivity.this.showMessage(string);
                ReferralActivity.this.startActivityDelayed(Reflection.getOrCreateKotlinClass(MainActivity.class), 2000L, true);
            }

            @Override
            public void onSuccess(String response) {
                try {
                    if (response != null) {
                        CreditStatusResponse result = CreditStatusResponse.FACTORY.parse(new JSONObject(response));
                        if (result != null) {
                            if (result.isSuccess()) {
                                // Refreshes the people and credit counts so they include this
                                // referral. The request is started before the dialog is shown and
                                // before the credit is saved.
                                ReferralActivity.this.fetchReferralStats();
                                AlertDialog.Builder builder = new AlertDialog.Builder(ReferralActivity.this, R.style.AlertDialogCustom);
                                builder.setTitle("\u0628\u0633\u06cc\u0627\u0631 \u0639\u0627\u0644\u06cc");
                                builder.setMessage("\u06a9\u062f \u0645\u0639\u0631\u0641 \u0634\u0645\u0627 \u062b\u0628\u062a \u0634\u062f \u0648 \u06f5 \u0627\u0639\u062a\u0628\u0627\u0631 \u062f\u0631\u06cc\u0627\u0641\u062a \u0646\u0645\u0648\u062f\u06cc\u062f. \u0634\u0645\u0627 \u0646\u06cc\u0632 \u0645\u06cc\u062a\u0648\u0627\u0646\u06cc\u062f \u0628\u0627 \u0645\u0639\u0631\u0641\u06cc \u06a9\u0631\u062f\u0646 \u0645\u062a\u0646 \u06cc\u0627\u0631 \u0628\u0647 \u062f\u06cc\u06af\u0631\u0627\u0646 \u0627\u0639\u062a\u0628\u0627\u0631 \u0631\u0627\u06cc\u06af\u0627\u0646 \u062f\u0631\u06cc\u0627\u0641\u062a \u06a9\u0646\u06cc\u062f.");
                                builder.setPositiveButton("\u062a\u0627\u06cc\u06cc\u062f", NoOpClickListener.INSTANCE);
                                builder.show();
                                // Stores the server's new credit value on the local user.
                                ReferralActivity.this.saveNewCredit(result.getNewCredit());
                            } else {
                                String error = result.getError();
                                String title;
                                // Server errors are mapped by case-sensitive substring match (the
                                // false argument). For example, "user already referred" becomes
                                // the already-have-one string, and text containing "phone records"
                                // becomes the check-phone string. An empty string becomes
                                // unknown_error, and any other text is shown unchanged.
                                if (StringsKt.contains(error, "already", false)) {
                                    title = ReferralActivity.this.getString(R.string.referral_you_already_have_one);
                                    Intrinsics.checkExpressionValueIsNotNull(title, "getString(R.string.referral_you_already_have_one)");
                                    error = title;
                                } else if (StringsKt.contains(error, "phone records", false)) {
                                    title = ReferralActivity.this.getString(R.string.referral_check_the_phone_number_please);
                                    Intrinsics.checkExpressionValueIsNotNull(title, "getString(R.string.refer\u2026_the_phone_number_please)");
                                    error = title;
                                } else if (Intrinsics.areEqual(error, "")) {
                                    title = ReferralActivity.this.getString(R.string.unknown_error);
                                    Intrinsics.checkExpressionValueIsNotNull(title, "getString(R.string.unknown_error)");
                                    error = title;
                                }
                                // Every failure case shares one dialog titled with
                                // R.string.failed, and its OK button only closes it.
                                AlertDialog.Builder builder = new AlertDialog.Builder(ReferralActivity.this, R.style.AlertDialogCustom);
                                builder.setTitle(ReferralActivity.this.getString(R.string.failed));
                                builder.setMessage(error);
                                builder.setPositiveButton(R.string.ok, OkClickListener.INSTANCE);
                                builder.show();
                            }
                        } else { Intrinsics.throwNpe(); throw null; }
                    } else { Intrinsics.throwNpe(); throw null; }
                } catch (Exception e) {
                    // The same path catches parse errors and the NullPointerException thrown for a
                    // null body or result. The text is shown to the user and the stack trace is
                    // printed.
                    ReferralActivity.this.showMessage(String.valueOf(e));
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds a dialog around a centered, single-line EditText that takes digits. Confirm submits
     * the typed text, and Cancel only closes the dialog.
     */
    private final void showEnterReferrerDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogCustom);
        builder.setTitle(getString(R.string.enter_referrer_number));
        builder.setMessage(getString(R.string.referrer_please_enter_mobile_number));
        EditText input = new EditText(this);
        // TYPE_CLASS_NUMBER brings up a numeric keyboard, matching the mobile number that the
        // dialog message asks for.
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setMaxLines(1);
        input.setGravity(Gravity.CENTER);
        builder.setView(input);
        builder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                // The text is read when Confirm is clicked, not when the dialog is built, so it
                // holds what the user typed.
                String value = input.getText().toString();
                ReferralActivity.this.submitReferralCode(value);
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), CancelClickListener.INSTANCE);
        builder.show();
        // Focus is set 200 ms after show() through a post on the input itself, once the dialog is
        // displayed. Clearing focus first ensures requestFocus actually moves focus onto the
        // field.
        input.postDelayed(new FocusEditTextRunnable(input), 200L);
    }

    /**
     * Reads the stored user, overwrites its credit with the server's value and writes it back. It
     * then sets MainActivity's shouldUpdateCreditOnResume flag so that screen reloads the credit
     * when it resumes.
     */
    private final void saveNewCredit(String credit) {
        DatabaseHelper dbHelper = new DatabaseHelper(this);
        User user = dbHelper.getUserInfo();
        user.setCredit(credit);
        dbHelper.saveUserInfo(user);
        MainActivity.Companion.setShouldUpdateCreditOnResume(true);
    }

    /**
     * Calls findViewById only when the cache has no non-null view for the id. A null result is
     * still stored, so a failed lookup is retried on the next call.
     */
    public View findCachedView(int id) {
        if (viewCache == null) viewCache = new HashMap();
        View view = (View) viewCache.get(id);
        if (view == null) { view = findViewById(id); viewCache.put(id, view); }
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the first findCachedView call; otherwise lookups return
        // null and the casts and listener calls below would throw.
        setContentView(R.layout.activity_referral);
        JustifiedTextView descriptionView = (JustifiedTextView) findCachedView(ViewIds.referralDescription);
        // Applies the bundled fonts/font1.ttf asset to the description through Calligraphy.
        CalligraphyUtils.applyFontToTextView(this, descriptionView, "fonts/font1.ttf");
        ((ImageButton) findCachedView(ViewIds.backButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ReferralActivity.this.onBackPressed();
            }
        });
        ((AppCompatButton) findCachedView(ViewIds.shareButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                // The shared code is the stored mobile number; when that is null or empty, the
                // user id from the local database is used instead.
                String code = ReferralActivity.this.getDataBase().getMobileNumber();
                if (code == null || code.length() == 0) {
                    code = ReferralActivity.this.getDataBase().getUserInfo().getId();
                }
                String storeUrl = StoreInfo.Companion.getStoreUrl(ReferralActivity.this);
                // The body is built from the part1 resource string, a fixed text placed around the
                // code, and then the store URL on its own line.
                String body = ReferralActivity.this.getString(R.string.share_app_intent_body_part1)
                        + " \u0634\u0645\u0627 \u0647\u0645 \u0627\u06cc\u0646 \u0628\u0631\u0646\u0627\u0645\u0647 \u0631\u0648 \u0627\u0632 \u0644\u06cc\u0646\u06a9 \u0632\u06cc\u0631 \u0646\u0635\u0628 \u06a9\u0646\u06cc\u062f \u0648 \u06a9\u062f "
                        + code
                        + " \u0631\u0648 \u0628\u0647 \u0639\u0646\u0648\u0627\u0646 \u06a9\u062f \u0645\u0639\u0631\u0641 \u0648\u0627\u0631\u062f \u06a9\u0646\u06cc\u062f \u062a\u0627 \u067e\u0646\u062c \u0627\u0639\u062a\u0628\u0627\u0631 \u0631\u0627\u06cc\u06af\u0627\u0646 \u062f\u0631\u06cc\u0627\u0641\u062a \u06a9\u0646\u06cc\u062f.\n\n\u062f\u0631\u06cc\u0627\u0641\u062a:\n"
                        + storeUrl + "\n";
                intent.putExtra(Intent.EXTRA_SUBJECT, ReferralActivity.this.getString(R.string.shareIntentSubject));
                intent.putExtra(Intent.EXTRA_TEXT, body);
                // createChooser shows the app picker every time, titled with
                // R.string.detail_share_with, instead of reusing a default share target.
                ReferralActivity.this.startActivity(Intent.createChooser(intent, ReferralActivity.this.getString(R.string.detail_share_with)));
            }
        });
        ((AppCompatButton) findCachedView(ViewIds.enterReferrerButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ReferralActivity.this.showEnterReferrerDialog();
            }
        });
        // Stats are requested only after every button is wired, and the labels change only when a
        // successful reply arrives.
        fetchReferralStats();
    }

}
