/*
 * Runs the credit-purchase screen on top of an in-app billing helper and a backend settle call.
 * onCreate collects the five credit buttons and calls loadCredits, which sets up a BillingHelper,
 * queries the five SKUs, labels each button with its title and price, and only then wires the
 * clicks. A click goes through onCreditSelected to runPurchaseFlow, which sets up a new helper,
 * queries that single SKU, stores the result in the billingHelper field and launches the purchase.
 * verifyPurchase sends the purchase to the server, and on acceptance consumes it, saves the new
 * credit and finishes; on rejection showRetryDialog offers to resend it. creditSkus and
 * creditButtons are parallel lists matched by index.
 */
package ir.talrotec.app.scenarios.user.credit;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import app.dialog.AppUtils;
import app.dialog.DatabaseHelper;
import app.dialog.WebClient;
import app.session.SessionState;
import app.session.StoreInfo;

import billing.util.BillingHelper;
import billing.util.BillingResult;
import billing.util.Inventory;
import billing.util.Purchase;
import billing.util.SkuDetails;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.PurchaseEvent;

import ir.talrotec.app.R;
import ir.talrotec.app.components.MyActivity;
import ir.talrotec.app.models.User;
import ir.talrotec.app.models.response.CreditResponse;
import ir.talrotec.app.scenarios.main.MainActivity;
import ir.talrotec.app.scenarios.referral.ReferralActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;

import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import org.json.JSONObject;

/**
 * Holds the Inventory from the latest successful query, together with the BillingHelper stored
 * through setDocumentScanner; both loadCredits and runPurchaseFlow overwrite these.
 */
public final class AddCreditActivity extends MyActivity {
    /**
     * Set only after a successful inventory query; verifyPurchase and the purchase callback read
     * it and throw if it is still null.
     */
    private Inventory billingHelper;
    /**
     * Lazily created by findCachedView and keyed by view id.
     */
    private HashMap viewCache;
    /**
     * The order matters: index i here must match index i in creditButtons and the fixed indexes 0
     * to 4 used by the click handlers in loadCredits.
     */
    private final ArrayList<String> creditSkus = CollectionsKt.arrayListOf("ir.talrotec.app.cred3", "ir.talrotec.app.cred5", "ir.talrotec.app.cred10", "ir.talrotec.app.cred20", "ir.talrotec.app.cred50");
    /**
     * Price strings keyed by SKU, read only by logPurchaseEvent. For example
     * "ir.talrotec.app.cred10" maps to "11000", which becomes a BigDecimal of 11000 and an Adjust
     * revenue of 11000.0.
     */
    private final HashMap<String, String> skuPrices = MapsKt.hashMapOf(TuplesKt.to("ir.talrotec.app.cred3", "3900"), TuplesKt.to("ir.talrotec.app.cred5", "6000"), TuplesKt.to("ir.talrotec.app.cred10", "11000"), TuplesKt.to("ir.talrotec.app.cred20", "22000"), TuplesKt.to("ir.talrotec.app.cred50", "55000"));

    /**
     * Replaced in onCreate by the five buttons, in the same order as creditSkus.
     */
    private ArrayList<Button> creditButtons;

    /**
     * Starts creditButtons as an empty list so the field is non-null before onCreate fills it.
     */
    public AddCreditActivity() {
        ArrayList<Button> arrayList = new ArrayList<>();
        this.creditButtons = arrayList;
    }

    /**
     * Static accessors such as this one let the anonymous listeners below reach this activity's
     * private fields and methods.
     */
    public static final Inventory getBillingHelper(AddCreditActivity activity) {
        return activity.billingHelper;
    }

    public static final void setBillingHelper(AddCreditActivity activity, Inventory inventory) {
        activity.billingHelper = inventory;
    }

    /**
     * Used by the purchase callback when the stored inventory has no purchase for the bought SKU;
     * it starts the whole setup, query and purchase sequence again.
     */
    public static final void startPurchaseFlow(AddCreditActivity activity, String sku) {
        activity.runPurchaseFlow(sku);
    }

    /**
     * Reached from the purchase callback and from the retry dialog; both pass the same three
     * strings on to verifyPurchase unchanged.
     */
    public static final void retryPurchase(AddCreditActivity activity, String purchaseSku, String purchaseToken, String infoSku) {
        activity.verifyPurchase(purchaseSku, purchaseToken, infoSku);
    }

    public static final ArrayList getCreditSkus(AddCreditActivity activity) {
        return activity.creditSkus;
    }

    public static final void trackCreditEvent(AddCreditActivity activity, String sku) {
        activity.logPurchaseEvent(sku);
    }

    public static final void requestRetry(AddCreditActivity activity, String purchaseSku, String purchaseToken, String infoSku) {
        activity.showRetryDialog(purchaseSku, purchaseToken, infoSku);
    }

    public static final ArrayList getCreditButtons(AddCreditActivity activity) {
        return activity.creditButtons;
    }

    // Checks the purchase with the server and consumes it when the server accepts it.
    private final void verifyPurchase(final String purchaseSku, final String purchaseToken, final String infoSku) {
        SessionState.Companion session = SessionState.Companion;
        // A missing api key is stored as an empty string rather than null before the request.
        session.loadApiKey(this);
        // The server gets the device id, the purchase SKU and token, and the store name. The
        // listener then decides between consuming the purchase and showing the retry dialog.
        new WebClient(this).settle(session.loadDeviceId(this), purchaseSku, purchaseToken, AppUtils.helper.getStoreName(this), new WebClient.Listener() {
            @Override
            public void onStart() {
                AddCreditActivity.this.showProgress(AddCreditActivity.this.getString(R.string.credit_precheck));
            }

            @Override
            public void onError(String error) {
                // Only checks the argument; no dialog is shown and the progress indicator is left
                // as it is.
                Intrinsics.checkParameterIsNotNull(error, "error");
            }

            @Override
            public void onSuccess(String result) {
                // Every failure from here on, including the throwNpe calls on null values, lands
                // in the catch block and shows the retry dialog, so a malformed or empty response
                // is treated the same as a rejection.
                try {
                    if (result == null) {
                        Intrinsics.throwNpe();
                    }
                    // Parses the server's JSON; isSuccess and getNewCredit on the parsed response
                    // drive the rest of this branch.
                    CreditResponse parsed = CreditResponse.FACTORY.parse(new JSONObject(result));
                    if (parsed == null) {
                        Intrinsics.throwNpe();
                    }
                    if (parsed.isSuccess()) {
                        // Reads the helper stored by the latest setDocumentScanner call, made in
                        // runPurchaseFlow just before this purchase.
                        BillingHelper helper = AddCreditActivity.this.getDocumentScanner();
                        if (helper == null) {
                            Intrinsics.throwNpe();
                        }
                        Inventory inventory = AddCreditActivity.getBillingHelper(AddCreditActivity.this);
                        if (inventory == null) {
                            Intrinsics.throwNpe();
                        }
                        // Consumes the purchase recorded under infoSku in the stored inventory, so
                        // the same item can be bought again later.
                        helper.consume(inventory.getPurchase(infoSku), new BillingHelper.ConsumeListener() {
                            @Override
                            public final void onConsumed(Purchase purchase, BillingResult consumeResult) {
                                AddCreditActivity.this.showToast(R.string.credit_success);
                                // Writes the credit value returned by the server into the locally
                                // saved user, replacing the old value instead of adding to it.
                                DatabaseHelper prefs = new DatabaseHelper((Context) AddCreditActivity.this);
                                User me = prefs.getUserInfo();
                                me.setCredit(parsed.getNewCredit());
                                prefs.saveUserInfo(me);
                                // MainActivity is notified only if SessionState holds a reference
                                // to one; otherwise this step is skipped.
                                MainActivity mainActivity = SessionState.Companion.getMainActivity();
                                if (mainActivity != null) {
                                    mainActivity.showCreditSuccess();
                                }
                                AddCreditActivity.this.hideProgress();
                                // Analytics logging happens after the progress indicator is hidden
                                // and before the activity finishes. logPurchaseEvent catches its
                                // own exceptions, so finish still runs if logging fails.
                                AddCreditActivity.trackCreditEvent(AddCreditActivity.this, infoSku);
                                AddCreditActivity.this.finish();
                            }
                        });
                        // Returning here keeps the code from falling through to the retry dialog
                        // below.
                        return;
                    }
                    // Reached when the server answers but isSuccess is false; the user can resend
                    // the same purchase values.
                    AddCreditActivity.requestRetry(AddCreditActivity.this, purchaseSku, purchaseToken, infoSku);
                } catch (Exception e) {
                    AddCreditActivity.requestRetry(AddCreditActivity.this, purchaseSku, purchaseToken, infoSku);
                }
            }
        });
    }

    /**
     * Shows a non-cancelable-style alert built from the credit_failed texts. Its retry button
     * reruns verifyPurchase with the same values, so the server check can be repeated until it
     * succeeds.
     */
    private final void showRetryDialog(final String purchaseSku, final String purchaseToken, final String infoSku) {
        AppUtils.Helper dialogs = AppUtils.helper;
        Context context = this;
        String string = getString(R.string.credit_failed);
        Intrinsics.checkExpressionValueIsNotNull(string, "getString(R.string.credit_failed)");
        String string2 = getString(R.string.credit_failed_retry);
        Intrinsics.checkExpressionValueIsNotNull(string2, "getString(R.string.credit_failed_retry)");
        dialogs.showMessageDialog(context, string, string2, R.string.retry, android.R.drawable.ic_dialog_alert, false, new MyActivity.SimpleCallback() {
            @Override
            public void onSuccess() {
                AddCreditActivity.retryPurchase(AddCreditActivity.this, purchaseSku, purchaseToken, infoSku);
            }

            // Nothing happens on the other choice; the purchase stays unconsumed and the activity
            // stays open.
            @Override
            public void onFailure() {
            }
        });
    }

    /**
     * Called for a single SKU on each button click. It builds a new BillingHelper every time and
     * does not reuse the one from loadCredits.
     */
    private final void runPurchaseFlow(final String sku) {
        try {
            MyActivity.showProgressWithDefaults(this, null, 1, null);
            Context context = this;
            // The helper is created with the market public key from StoreInfo and stored, so the
            // nested callbacks and verifyPurchase all read the same instance.
            setDocumentScanner(new BillingHelper(context, StoreInfo.Companion.getMarketPublicKey(context)));
            BillingHelper setupHelper = getDocumentScanner();
            if (setupHelper == null) {
                Intrinsics.throwNpe();
            }
            setupHelper.startSetup(new BillingHelper.SetupListener() {
                @Override
                public final void onSetupFinished(BillingResult setupResult) {
                    Intrinsics.checkExpressionValueIsNotNull(setupResult, "result");
                    // There is no else branch; if setup fails, this listener does nothing more.
                    if (setupResult.isSuccess()) {
                        // Only the chosen SKU is queried, so the inventory stored below holds data
                        // for just this one item.
                        ArrayList<String> skus = new ArrayList<>();
                        skus.add(sku);
                        BillingHelper queryHelper = AddCreditActivity.this.getDocumentScanner();
                        if (queryHelper == null) {
                            Intrinsics.throwNpe();
                        }
                        queryHelper.queryInventory(true, (List) skus, new BillingHelper.InventoryListener() {
                            @Override
                            public final void onInventoryQueried(BillingResult queryResult, Inventory inventory) {
                                Intrinsics.checkExpressionValueIsNotNull(queryResult, "result1");
                                if (queryResult.isSuccess()) {
                                    // This overwrites any inventory stored by loadCredits, so
                                    // later getPurchase lookups see only this query's result.
                                    AddCreditActivity.setBillingHelper(AddCreditActivity.this, inventory);
                                    inventory.getSkuDetails(sku);
                                    try {
                                        BillingHelper purchaseHelper = AddCreditActivity.this.getDocumentScanner();
                                        if (purchaseHelper == null) {
                                            Intrinsics.throwNpe();
                                        }
                                        // getScanRequestCode supplies the request code for the
                                        // purchase activity result; the listener runs once the
                                        // purchase finishes.
                                        purchaseHelper.launchPurchaseFlow((Activity) AddCreditActivity.this, sku, AddCreditActivity.this.getScanRequestCode(), new BillingHelper.PurchaseListener() {
                                            @Override
                                            public final void onPurchaseFinished(BillingResult result, final Purchase info) {
                                                Intrinsics.checkExpressionValueIsNotNull(result, "result");
                                                String str;
                                                // A non-success result, including cancellation,
                                                // skips this block and falls through to the canceled
                                                // message at the end.
                                                if (result.isSuccess()) {
                                                    MyActivity.showProgressWithDefaults(AddCreditActivity.this, null, 1, null);
                                                    Intrinsics.checkExpressionValueIsNotNull(info, "info");
                                                    // Joins the purchase fields and the result message
                                                    // with CRLF separators into one debug log line
                                                    // tagged "credit".
                                                    StringBuilder sb = new StringBuilder();
                                                    String str2 = "\r\n";
                                                    sb.append(info.getDeveloperPayload());
                                                    sb.append(str2);
                                                    sb.append(info.getItemType());
                                                    sb.append(str2);
                                                    sb.append(info.getOrderId());
                                                    sb.append(str2);
                                                    sb.append(info.getOriginalJson());
                                                    sb.append(str2);
                                                    sb.append(info.getPurchaseTime());
                                                    sb.append(str2);
                                                    sb.append(info.getPurchaseState());
                                                    sb.append(str2);
                                                    sb.append(info.getSignature());
                                                    sb.append(str2);
                                                    sb.append(info.getSku());
                                                    sb.append(str2);
                                                    sb.append(result.getMessage());
                                                    Log.d("credit", sb.toString());
                                                    try {
                                                        Inventory currentInventory = AddCreditActivity.getBillingHelper(AddCreditActivity.this);
                                                        if (currentInventory == null) {
                                                            Intrinsics.throwNpe();
                                                        }
                                                        // Looks up the purchased SKU in the inventory stored
                                                        // at the query step, not in a fresh query made after
                                                        // the purchase.
                                                        Purchase purchase = currentInventory.getPurchase(info.getSku());
                                                        // With a recorded purchase, its SKU and token go to
                                                        // the server and info.getSku() is used for
                                                        // consuming. Without one, the flow restarts below.
                                                        if (purchase != null) {
                                                            try {
                                                                AddCreditActivity addCreditActivity1 = AddCreditActivity.this;
                                                                String d = purchase.getSku();
                                                                Intrinsics.checkExpressionValueIsNotNull(d, "purchase.sku");
                                                                String g = purchase.getToken();
                                                                Intrinsics.checkExpressionValueIsNotNull(g, "purchase.token");
                                                                str = info.getSku();
                                                                Intrinsics.checkExpressionValueIsNotNull(str, "info.sku");
                                                                AddCreditActivity.retryPurchase(addCreditActivity1, d, g, str);
                                                                return;
                                                            } catch (Exception e4) {
                                                                // Exceptions in the hand-off are only logged; the
                                                                // progress indicator shown above is not hidden here.
                                                                Log.d("credit_e0", "" + e4);
                                                                return;
                                                            }
                                                        }
                                                        // No purchase was found for the SKU in the stored
                                                        // inventory, so the setup, query and purchase
                                                        // sequence starts over for the same SKU.
                                                        AddCreditActivity addCreditActivity1 = AddCreditActivity.this;
                                                        str = info.getSku();
                                                        Intrinsics.checkExpressionValueIsNotNull(str, "info.sku");
                                                        AddCreditActivity.startPurchaseFlow(addCreditActivity1, str);
                                                        return;
                                                    } catch (Exception e3) {
                                                        Log.d("credit_e1", "" + e3);
                                                        return;
                                                    }
                                                }
                                                // Shows the canceled message and clears the progress
                                                // started at the beginning of the flow.
                                                AddCreditActivity activity = AddCreditActivity.this;
                                                String string = AddCreditActivity.this.getString(R.string.credit_canceled);
                                                Intrinsics.checkExpressionValueIsNotNull(string, "getString(R.string.credit_canceled)");
                                                activity.showMessage(string);
                                                AddCreditActivity.this.hideProgress();
                                            }
                                        });
                                    } catch (Exception e2) {
                                        // Covers exceptions thrown while launching the purchase
                                        // flow.
                                        AddCreditActivity activity = AddCreditActivity.this;
                                        int i = R.string.credit_failed;
                                        activity.showToast(i);
                                        AddCreditActivity.this.hideProgress();
                                    }
                                } else {
                                    // The inventory query failed, so a toast is shown and progress
                                    // is cleared.
                                    AddCreditActivity activity = AddCreditActivity.this;
                                    int i = R.string.credit_check_bazaar;
                                    activity.showToast(i);
                                    AddCreditActivity.this.hideProgress();
                                }
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            // Covers exceptions thrown while creating the helper or starting setup; a toast is
            // shown and progress is cleared.
            showToast(R.string.credit_install_bazaar);
            hideProgress();
        }
    }

    // Reports the purchase to Answers and Adjust.
    private final void logPurchaseEvent(String sku) {
        try {
            PurchaseEvent vv = new PurchaseEvent();
            vv.putItemId(sku);
            vv.putSuccess(true);
            vv.putCurrency(Currency.getInstance("IRR"));
            // A SKU that is not in skuPrices gives a null price. The Answers event is still
            // logged, and the Adjust block below is skipped.
            String str = (String) this.skuPrices.get(sku);
            BigDecimal bigDecimal = null;
            if (str != null) {
                bigDecimal = new BigDecimal(str);
            }
            vv.putItemPrice(bigDecimal);
            Answers.getInstance().logPurchase(vv);
            Log.d("eventlog", "Logged SKU: " + sku + ", Price: " + ((String) this.skuPrices.get(sku)));
            // Adjust is told only about known SKUs, so the non-null check after the lookup cannot
            // fail here.
            if (this.skuPrices.containsKey(sku)) {
                AdjustEvent adj = new AdjustEvent("YOUR_ADJUST_EVENT_TOKEN");
                String str2 = (String) this.skuPrices.get(sku);
                if (str2 == null) {
                    Intrinsics.throwNpe();
                }
                Intrinsics.checkExpressionValueIsNotNull(str2, "priceMap[sku]!!");
                // The price string is parsed as a double, so "55000" becomes 55000.0 for cred50.
                adj.setRevenue(Double.parseDouble(str2), "USD");
                Adjust.trackEvent(adj);
            }
        } catch (Exception x) {
            // Any failure while building or sending the events is logged and swallowed, so the
            // caller's remaining steps still run.
            Log.e("eventlog", x.getMessage());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set first, because findCachedView below relies on findViewById and
        // would cache null views otherwise.
        setContentView(R.layout.activity_add_credit);
        ((ImageButton) findCachedView(R.id.addCreditBackButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                AddCreditActivity.this.onBackPressed();
            }
        });
        ((Button) findCachedView(R.id.credFreeByInviteButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Opens the referral screen; the false flag is passed through to
                // startActivityByClass unchanged.
                AddCreditActivity.this.startActivityByClass(Reflection.getOrCreateKotlinClass(ReferralActivity.class), false);
            }
        });
        // The array order 3, 5, 10, 20, 50 follows creditSkus, so loadCredits can pair buttons and
        // SKUs by index.
        Button[] buttonArr = new Button[5];
        Button button = (Button) findCachedView(R.id.cred3Button1);
        Intrinsics.checkExpressionValueIsNotNull(button, "cred3Button1");
        Button button2 = (Button) findCachedView(R.id.cred5Button1);
        Intrinsics.checkExpressionValueIsNotNull(button2, "cred5Button1");
        Button button3 = (Button) findCachedView(R.id.cred10Button1);
        Intrinsics.checkExpressionValueIsNotNull(button3, "cred10Button1");
        Button button4 = (Button) findCachedView(R.id.cred20Button1);
        Intrinsics.checkExpressionValueIsNotNull(button4, "cred20Button1");
        Button button5 = (Button) findCachedView(R.id.cred50Button1);
        Intrinsics.checkExpressionValueIsNotNull(button5, "cred50Button1");
        buttonArr[0] = button;
        buttonArr[1] = button2;
        buttonArr[2] = button3;
        buttonArr[3] = button4;
        buttonArr[4] = button5;
        this.creditButtons = CollectionsKt.arrayListOf(buttonArr);
        // Loading starts only after creditButtons is filled, because the inventory callback
        // indexes into it.
        loadCredits();
    }

    /**
     * Fetches the details of all five SKUs to label the buttons. Buttons get click handlers only
     * if this succeeds, so before then, or after a failure, they do nothing.
     */
    private final void loadCredits() {
        showProgress(getString(R.string.credit_getting));
        try {
            Context context = this;
            // Stores a new helper; runPurchaseFlow later replaces it with its own.
            setDocumentScanner(new BillingHelper(context, StoreInfo.Companion.getMarketPublicKey(context)));
            BillingHelper setupHelper = getDocumentScanner();
            if (setupHelper == null) {
                Intrinsics.throwNpe();
            }
            setupHelper.startSetup(new BillingHelper.SetupListener() {
                @Override
                public final void onSetupFinished(BillingResult setupResult) {
                    Intrinsics.checkExpressionValueIsNotNull(setupResult, "result");
                    if (setupResult.isSuccess()) {
                        BillingHelper queryHelper = AddCreditActivity.this.getDocumentScanner();
                        if (queryHelper == null) {
                            Intrinsics.throwNpe();
                        }
                        // All five SKUs are queried together, in one call.
                        queryHelper.queryInventory(true, (List) AddCreditActivity.getCreditSkus(AddCreditActivity.this), new BillingHelper.InventoryListener() {
                            @Override
                            public final void onInventoryQueried(BillingResult queryResult, Inventory inventory) {
                                // Progress is hidden before the result is checked, so both the
                                // success and failure branches leave it cleared.
                                AddCreditActivity.this.hideProgress();
                                Intrinsics.checkExpressionValueIsNotNull(queryResult, "result1");
                                if (queryResult.isSuccess()) {
                                    AddCreditActivity.setBillingHelper(AddCreditActivity.this, inventory);
                                    int size = AddCreditActivity.getCreditSkus(AddCreditActivity.this).size();
                                    // Index i pairs SKU i with button i. For example, i = 2 gives
                                    // "ir.talrotec.app.cred10" and the cred10Button1 button.
                                    for (int i = 0; i < size; i++) {
                                        SkuDetails details = inventory.getSkuDetails((String) AddCreditActivity.getCreditSkus(AddCreditActivity.this).get(i));
                                        Object obj = AddCreditActivity.getCreditButtons(AddCreditActivity.this).get(i);
                                        Intrinsics.checkExpressionValueIsNotNull(obj, "allbuttons[i]");
                                        Button button = (Button) obj;
                                        Intrinsics.checkExpressionValueIsNotNull(details, "det");
                                        // Each label is the SKU title followed by its store price
                                        // in parentheses.
                                        String stringBuilder = details.getTitle() + " (" + details.getPrice() + ")";
                                        button.setText((CharSequence) stringBuilder);
                                    }
                                    ((Button) AddCreditActivity.this.findCachedView(R.id.cred3Button1)).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public final void onClick(View it) {
                                            AddCreditActivity addCreditActivity = AddCreditActivity.this;
                                            Object obj = AddCreditActivity.getCreditSkus(AddCreditActivity.this).get(0);
                                            Intrinsics.checkExpressionValueIsNotNull(obj, "allCredits[0]");
                                            addCreditActivity.onCreditSelected((String) obj);
                                        }
                                    });
                                    ((Button) AddCreditActivity.this.findCachedView(R.id.cred5Button1)).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public final void onClick(View it) {
                                            AddCreditActivity addCreditActivity = AddCreditActivity.this;
                                            Object obj = AddCreditActivity.getCreditSkus(AddCreditActivity.this).get(1);
                                            Intrinsics.checkExpressionValueIsNotNull(obj, "allCredits[1]");
                                            addCreditActivity.onCreditSelected((String) obj);
                                        }
                                    });
                                    ((Button) AddCreditActivity.this.findCachedView(R.id.cred10Button1)).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public final void onClick(View it) {
                                            AddCreditActivity addCreditActivity = AddCreditActivity.this;
                                            Object obj = AddCreditActivity.getCreditSkus(AddCreditActivity.this).get(2);
                                            Intrinsics.checkExpressionValueIsNotNull(obj, "allCredits[2]");
                                            addCreditActivity.onCreditSelected((String) obj);
                                        }
                                    });
                                    ((Button) AddCreditActivity.this.findCachedView(R.id.cred20Button1)).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public final void onClick(View it) {
                                            AddCreditActivity addCreditActivity = AddCreditActivity.this;
                                            Object obj = AddCreditActivity.getCreditSkus(AddCreditActivity.this).get(3);
                                            Intrinsics.checkExpressionValueIsNotNull(obj, "allCredits[3]");
                                            addCreditActivity.onCreditSelected((String) obj);
                                        }
                                    });
                                    ((Button) AddCreditActivity.this.findCachedView(R.id.cred50Button1)).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public final void onClick(View it) {
                                            AddCreditActivity addCreditActivity = AddCreditActivity.this;
                                            Object obj = AddCreditActivity.getCreditSkus(AddCreditActivity.this).get(4);
                                            Intrinsics.checkExpressionValueIsNotNull(obj, "allCredits[4]");
                                            addCreditActivity.onCreditSelected((String) obj);
                                        }
                                    });
                                    // This return skips the failure toast below.
                                    return;
                                }
                                // Progress was already hidden at the start of this callback, so
                                // only the toast is needed.
                                AddCreditActivity.this.showToast(R.string.credit_check_bazaar);
                            }
                        });
                        return;
                    }
                    // Setup failed; the toast is shown and progress is cleared here, because the
                    // query callback that would hide it never runs.
                    AddCreditActivity.this.showToast(R.string.credit_failed_connection);
                    AddCreditActivity.this.hideProgress();
                }
            });
        } catch (Exception e) {
            // Catches exceptions from helper creation or setup start; a toast is shown and
            // progress is cleared.
            showToast(R.string.credit_check_bazaar);
            hideProgress();
        }
    }

    /**
     * Entry point for the five click handlers. A null SKU makes the parameter check throw before
     * any purchase starts.
     */
    public final void onCreditSelected(String pkg) {
        Intrinsics.checkParameterIsNotNull(pkg, "pkg");
        runPurchaseFlow(pkg);
    }

    // Looks up views by id once and keeps them for later calls.
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // A null lookup result is stored but counts as missing, so the next call for the same id
        // tries findViewById again.
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }
}
