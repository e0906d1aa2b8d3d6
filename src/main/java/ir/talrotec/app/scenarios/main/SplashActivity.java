/*
 * Decides where the app goes after launch. With no saved device id it opens LoginActivity.
 * Otherwise it asks the server for the user's wallet, copies the returned profile into the local
 * database, settles any owned credit purchases through verifyPurchases, and then shows a forced
 * update, offers an optional update, or opens MainActivity or LoginActivity. The BillingHelper is
 * stored with setDocumentScanner so that the nested billing callbacks reach the same instance
 * through getDocumentScanner. Each screen change goes through startActivityDelayed with a 2000 ms
 * delay.
 */
package ir.talrotec.app.scenarios.main;

import android.os.Bundle;
import android.util.Log;

import billing.util.BillingHelper;
import billing.util.BillingResult;
import billing.util.Inventory;
import billing.util.Purchase;

import ir.talrotec.app.R;
import ir.talrotec.app.components.MyActivity;
import app.session.SessionState;
import app.session.StoreInfo;
import app.dialog.AppUtils;
import app.dialog.DatabaseHelper;
import app.dialog.WebClient;
import ir.talrotec.app.models.User;
import ir.talrotec.app.models.response.CreditResponse;
import ir.talrotec.app.models.response.WalletResponse;
import ir.talrotec.app.scenarios.user.LoginActivity;

import java.util.ArrayList;
import java.util.Arrays;

import kotlin.jvm.internal.Reflection;

import org.json.JSONObject;

public final class SplashActivity extends MyActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        checkLoginAndVersion();
    }

    /**
     * Looks up each listed product in the store inventory and, for each one still owned, asks the
     * server to credit it before consuming it. The chain runs setup, then the inventory query,
     * then one settle request per owned product, and each step runs only inside the previous
     * step's success callback, so a failed setup or query ends the check with no message.
     */
    private void verifyPurchases() {
        final ArrayList<String> skus = new ArrayList<>(Arrays.asList(
                "ir.talrotec.app.cred_test",
                "ir.talrotec.app.cred3",
                "ir.talrotec.app.cred5",
                "ir.talrotec.app.cred10",
                "ir.talrotec.app.cred20",
                "ir.talrotec.app.cred50"
        ));
        // The "GooglePlay" store name skips the check entirely, so no helper is created for that
        // store.
        if ("GooglePlay".equals(AppUtils.Companion.getStoreName(SplashActivity.this))) {
            return;
        }
        // The helper is built with the market's public key and stored on the activity before
        // setup, because the callbacks below fetch it again with getDocumentScanner.
        setDocumentScanner(new BillingHelper(SplashActivity.this, StoreInfo.Companion.getMarketPublicKey(this)));
        try {
            getDocumentScanner().startSetup(new BillingHelper.SetupListener() {
                @Override
                public void onSetupFinished(BillingResult setupResult) {
                    if (setupResult.isSuccess()) {
                        getDocumentScanner().queryInventory(new BillingHelper.InventoryListener() {
                            @Override
                            public void onInventoryQueried(BillingResult result, final Inventory purchases) {
                                if (!result.isFailure()) {
                                    // Only the SKUs listed above are checked, and any other owned
                                    // product is left alone. Each owned SKU sends its own settle
                                    // request, so two owned products send two requests.
                                    for (final String productId : skus) {
                                        Purchase purchase = purchases.getPurchase(productId);
                                        if (purchase != null) {
                                            // Activate the product
                                            String storeName =
                                                    AppUtils.Companion.getStoreName(SplashActivity.this);
                                            // A null store name ends the callback with a
                                            // NullPointerException before a request is sent for
                                            // this SKU or any later one.
                                            if (storeName == null) {
                                                throw new NullPointerException();
                                            }
                                            WebClient client = new WebClient(SplashActivity.this);
                                            String deviceId = SessionState.Companion.loadDeviceId(SplashActivity.this);
                                            // The server receives the device id, SKU, purchase
                                            // token and store name, and its reply carries the new
                                            // credit.
                                            client.settle(
                                                    deviceId,
                                                    purchase.getSku(),
                                                    purchase.getToken(),
                                                    storeName,
                                                    new WebClient.Listener() {
                                                        @Override
                                                        public void onStart() {
                                                            // This toast appears once for each settle request,
                                                            // when the request starts.
                                                            showToast(R.string.credit_precheck);
                                                        }

                                                        @Override
                                                        public void onSuccess(String response) {
                                                            try {
                                                                JSONObject json = new JSONObject(response);
                                                                final CreditResponse r =
                                                                        CreditResponse.FACTORY.parse(json);
                                                                // A null parse result or a JSON error shows nothing.
                                                                // A parsed failure shows the credit_failed toast and
                                                                // leaves the purchase unconsumed.
                                                                if (r != null) {
                                                                    if (r.isSuccess()) {
                                                                        // Consuming only after the server confirms the
                                                                        // credit means a purchase the server rejected stays
                                                                        // owned and can be settled on a later run.
                                                                        getDocumentScanner().consume(purchases.getPurchase(productId), new BillingHelper.ConsumeListener() {
                                                                            @Override
                                                                            public void onConsumed(Purchase consumed, BillingResult consumeResult) {
                                                                                showToast(R.string.credit_success);
                                                                                DatabaseHelper dbHelper =
                                                                                        new DatabaseHelper(SplashActivity.this);
                                                                                User user =
                                                                                        dbHelper.getUserInfo();
                                                                                // The local credit is overwritten with the server's
                                                                                // new figure instead of being added to the stored
                                                                                // value.
                                                                                user.setCredit(r.getNewCredit());
                                                                                dbHelper.saveUserInfo(user);
                                                                                MainActivity mainActivity = SessionState.Companion.getMainActivity();
                                                                                // The credit notice is skipped when SessionState
                                                                                // holds no MainActivity, and the saved credit is
                                                                                // already in the database either way.
                                                                                if (mainActivity != null) {
                                                                                    mainActivity.showCreditSuccess();
                                                                                }
                                                                            }
                                                                        });
                                                                    } else {
                                                                        showToast(R.string.credit_failed);
                                                                    }
                                                                }
                                                            } catch (Exception e) {
                                                            }
                                                        }

                                                        @Override
                                                        public void onError(String error) {
                                                        }
                                                    });
                                        }
                                    }
                                }
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Routes by login state and the server's reply. Without a device id it skips the network call
     * and opens LoginActivity. With one, it fetches user info using the saved API key and device
     * id, and the response decides the update dialogs and the next screen.
     */
    private void checkLoginAndVersion() {
        if ("".equals(SessionState.Companion.loadDeviceId(this))) {
            startActivityDelayed(Reflection.getOrCreateKotlinClass(LoginActivity.class), 2000L, true);
        } else {
            WebClient client = new WebClient(SplashActivity.this);
            client.userInfo(
                    SessionState.Companion.loadApiKey(this),
                    SessionState.Companion.loadDeviceId(this),
                    new WebClient.Listener() {
                        @Override
                        public void onStart() {}

                        @Override
                        public void onSuccess(String s) {
                            try {
                                JSONObject json = new JSONObject(s);
                                final WalletResponse r = WalletResponse.FACTORY.parse(json);
                                // A failed wallet reply leaves the local user untouched and skips
                                // verifyPurchases. The version checks below still run, and if no
                                // update dialog appears the user is sent to LoginActivity.
                                if (r.isSuccess()) {
                                    // The stored record is read, patched field by field and saved
                                    // back, so local fields the server does not send keep their
                                    // values.
                                    User user = getDataBase().getUserInfo();
                                    user.setPhone(r.getUser().getPhone());
                                    user.setFirstName(r.getUser().getFirstName());
                                    user.setLastName(r.getUser().getLastName());
                                    user.setCredit(r.getUser().getCredit());
                                    user.setId(r.getUser().getId());
                                    user.setOcrUsage(r.getUser().getOcrUsage());
                                    user.setCreatedAt(r.getUser().getCreatedAt());
                                    getDataBase().saveUserInfo(user);
                                    verifyPurchases();
                                }
                                // showNoUpdate makes the three outcomes exclusive: a forced-update
                                // dialog, else an optional-update dialog, else direct navigation.
                                // For example, force_update_version 74 with notice_update_version
                                // 80 shows only the forced dialog, force 73 with notice 80 shows
                                // the optional one, and both at 73 or both absent navigate
                                // straight on.
                                boolean showNoUpdate = true;
                                if (json.has("force_update_version")) {
                                    int myVersion = 73;
                                    int newVersion = json.getInt("force_update_version");
                                    Log.d("Talrotec", "Version check force: " + newVersion + " versus me: " + myVersion);
                                    // Only a strictly greater value opens the dialog, so a server
                                    // value equal to 73 counts as current.
                                    if (newVersion > myVersion) {
                                        AppUtils.Companion.showMessageDialog(SplashActivity.this,
                                                getString(R.string.new_version_force_title),
                                                getString(R.string.new_version_force_body),
                                                R.string.update,
                                                android.R.drawable.ic_dialog_alert,
                                                false,
                                                new MyActivity.SimpleCallback() {
                                                    @Override
                                                    public void onSuccess() {
                                                        // Both buttons open the store page and call
                                                        // finishAffinity, which finishes this activity and
                                                        // the ones below it in the task, so no route into
                                                        // the app follows from this dialog.
                                                        StoreInfo.Companion.openStorePage(SplashActivity.this);
                                                        finishAffinity();
                                                    }

                                                    @Override
                                                    public void onFailure() {
                                                        StoreInfo.Companion.openStorePage(SplashActivity.this);
                                                        finishAffinity();
                                                    }
                                                });
                                        showNoUpdate = false;
                                    }
                                }
                                if (showNoUpdate) {
                                    if (json.has("notice_update_version")) {
                                        int myVersion = 73;
                                        int newVersion = json.getInt("notice_update_version");
                                        Log.d("Talrotec", "Version check notice: " + newVersion + " versus me: " + myVersion);
                                        if (newVersion > myVersion) {
                                            AppUtils.Companion.showConfirmDialog(SplashActivity.this,
                                                    getString(R.string.new_version_notice_title),
                                                    getString(R.string.new_version_notice_body),
                                                    R.string.update,
                                                    R.string.cancel,
                                                    android.R.drawable.ic_dialog_info,
                                                    false,
                                                    new MyActivity.SimpleCallback() {
                                                        @Override
                                                        public void onSuccess() {
                                                            // Choosing update only opens the store page, and no
                                                            // next screen is started from here.
                                                            StoreInfo.Companion.openStorePage(SplashActivity.this);
                                                        }

                                                        @Override
                                                        public void onFailure() {
                                                            // Cancelling routes the same way as the direct
                                                            // navigation below, using the wallet reply held in
                                                            // r.
                                                            if (r.isSuccess()) {
                                                                startActivityDelayed(Reflection.getOrCreateKotlinClass(MainActivity.class),
                                                                        2000L,
                                                                        true);
                                                            } else {
                                                                startActivityDelayed(Reflection.getOrCreateKotlinClass(LoginActivity.class),
                                                                        2000L,
                                                                        true);
                                                            }
                                                        }
                                                    });
                                            showNoUpdate = false;
                                        }
                                    }
                                }
                                if (showNoUpdate) {
                                    if (r.isSuccess()) {
                                        startActivityDelayed(Reflection.getOrCreateKotlinClass(MainActivity.class), 2000L, true);
                                    } else {
                                        startActivityDelayed(Reflection.getOrCreateKotlinClass(LoginActivity.class), 2000L, true);
                                    }
                                }
                            } catch (Exception e) {
                                // Any parse or field error shows the exception text and starts no
                                // next screen.
                                showMessage(String.valueOf(e));
                            }
                        }

                        @Override
                        public void onError(String error) {
                            // A network failure still opens MainActivity after the message,
                            // without refreshing the local user or checking versions and
                            // purchases.
                            showMessage(getString(R.string.check_your_internet_connection));
                            startActivityDelayed(Reflection.getOrCreateKotlinClass(MainActivity.class), 2000L, true);
                        }
                    });

        }
    }
}
