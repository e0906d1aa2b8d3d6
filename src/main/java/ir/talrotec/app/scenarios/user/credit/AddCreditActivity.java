package ir.talrotec.app.scenarios.user.credit;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import b.a.g;
import b.a.o;
import b.c.b.h;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.c.j;
import com.crashlytics.android.a.v;

import ir.talrotec.app.R;
import ir.talrotec.app.components.MyActivity;
import ir.talrotec.app.core.AppConfig;
import ir.talrotec.app.core.AppSession;
import ir.talrotec.app.helpers.ApiHelper;
import ir.talrotec.app.helpers.PrefsHelper;
import ir.talrotec.app.models.User;
import ir.talrotec.app.models.responses.PurchaseResponse;
import ir.talrotec.app.scenarios.main.MainActivity;
import ir.talrotec.app.scenarios.referral.ReferralActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public final class AddCreditActivity extends MyActivity {
    private com.c.g billingHelper;
    private HashMap viewCache;
    /**
     * The order of these SKUs is fixed. loadCredits labels creditButtons by the same index, and
     * the click handlers read entries 0 to 4 by position. Reordering, adding or removing a SKU
     * here means changing the button list in onCreate and the five handlers to match.
     */
    private final ArrayList<String> creditSkus = g.a("ir.talrotec.app.cred3", "ir.talrotec.app.cred5", "ir.talrotec.app.cred10", "ir.talrotec.app.cred20", "ir.talrotec.app.cred50");
    /**
     * Every key must be one of the SKUs above, and every value must be a plain numeric string.
     * logPurchaseEvent parses the value both as a BigDecimal and as a double, so a non-numeric
     * value throws and the whole report for that purchase is skipped.
     */
    private final HashMap<String, String> skuPrices = o.a(b.c_2.a("ir.talrotec.app.cred3", "3900"), b.c_2.a("ir.talrotec.app.cred5", "6000"), b.c_2.a("ir.talrotec.app.cred10", "11000"), b.c_2.a("ir.talrotec.app.cred20", "22000"), b.c_2.a("ir.talrotec.app.cred50", "55000"));

    private ArrayList<Button> creditButtons;

    /**
     * The list stays empty until onCreate replaces it with the five buttons. Before that,
     * loadCredits has nothing to label.
     */
    public AddCreditActivity() {
        ArrayList<Button> arrayList = new ArrayList<>();
        this.creditButtons = arrayList;
    }

    /**
     * These static accessors let the anonymous callbacks below reach the private fields and
     * methods of this activity.
     */
    public static final com.c.g getBillingHelper(AddCreditActivity activity) {
        return activity.billingHelper;
    }

    public static final void setBillingHelper(AddCreditActivity activity, com.c.g inventory) {
        activity.billingHelper = inventory;
    }

    public static final void startPurchaseFlow(AddCreditActivity activity, String sku) {
        activity.runPurchaseFlow(sku);
    }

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
        AppSession.Companion session = AppSession.Companion;
        String token = getPrefs().getToken();
        // A missing token is stored as an empty string rather than null before the request.
        session.setToken(token == null ? "" : token);
        AppSession.Companion.setUserId(getPrefs().getUser().getId());
        new ApiHelper().checkPurchase(AppSession.Companion.getUserId(), purchaseSku, purchaseToken, new ApiHelper.ResponseListener() {
            @Override
            public void onStart() {
                AddCreditActivity.this.showProgress(AddCreditActivity.this.getString(R.string.credit_precheck));
            }

            @Override
            public void onError(String error) {
                h.b(error, "error");
            }

            @Override
            public void onSuccess(String result) {
                try {
                    if (result == null) {
                        h.a();
                    }
                    PurchaseResponse parsed = PurchaseResponse.Companion.fromJson(new JSONObject(result));
                    if (parsed == null) {
                        h.a();
                    }
                    if (parsed.isSuccess()) {
                        com.c.d_2 helper = AddCreditActivity.this.getIabHelper();
                        if (helper == null) {
                            h.a();
                        }
                        // This reads the inventory stored by the most recent query. It holds data
                        // only if runPurchaseFlow or loadCredits stored one before this callback
                        // runs.
                        com.c.g inventory = AddCreditActivity.getBillingHelper(AddCreditActivity.this);
                        if (inventory == null) {
                            h.a();
                        }
                        // Consumption is only requested after the server reports success. A
                        // purchase the server rejects stays unconsumed, so it can be checked again
                        // by the retry path.
                        helper.a(inventory.b(infoSku), new com.c.d_2.a_2() {
                            @Override
                            public final void a(com.c.h purchase, com.c.e consumeResult) {
                                AddCreditActivity.this.showToast(R.string.credit_success);
                                PrefsHelper prefs = new PrefsHelper((Context) AddCreditActivity.this);
                                User me = prefs.getUser();
                                // The new balance is taken from the server response, not added
                                // locally. A repeated check therefore cannot count the same
                                // purchase twice on this side.
                                me.setCredit(parsed.getCredit());
                                prefs.saveUser(me);
                                MainActivity mainActivity = AppSession.Companion.getMainActivity();
                                if (mainActivity != null) {
                                    mainActivity.refreshCredit();
                                }
                                AddCreditActivity.this.hideProgress();
                                AddCreditActivity.trackCreditEvent(AddCreditActivity.this, infoSku);
                                // The screen closes only after a successful consume, once the
                                // stored credit and the main screen have been updated.
                                AddCreditActivity.this.finish();
                            }
                        });
                        return;
                    }
                    // A rejected purchase and any exception while parsing or consuming both lead
                    // to the same retry dialog. Confirming it reruns verifyPurchase with the same
                    // three values, so the cycle repeats until the server accepts or the user
                    // declines.
                    AddCreditActivity.requestRetry(AddCreditActivity.this, purchaseSku, purchaseToken, infoSku);
                } catch (Exception e) {
                    AddCreditActivity.requestRetry(AddCreditActivity.this, purchaseSku, purchaseToken, infoSku);
                }
            }
        });
    }

    /**
     * Declining only closes the dialog. The purchase is left unconsumed and unverified until a
     * later attempt finds it in the inventory.
     */
    private final void showRetryDialog(final String purchaseSku, final String purchaseToken, final String infoSku) {
        MyActivity.Companion dialogs = MyActivity.Companion;
        Context context = this;
        String string = getString(R.string.credit_failed);
        h.a(string, "getString(R.string.credit_failed)");
        String string2 = getString(R.string.credit_failed_retry);
        h.a(string2, "getString(R.string.credit_failed_retry)");
        dialogs.showDialog(context, string, string2, R.string.retry, android.R.drawable.ic_dialog_alert, false, new MyActivity.DialogListener() {
            @Override
            public void onPositive() {
                AddCreditActivity.retryPurchase(AddCreditActivity.this, purchaseSku, purchaseToken, infoSku);
            }

            @Override
            public void onNegative() {
            }
        });
    }

    /**
     * The flow runs in order: set up the helper, query this one SKU, start the purchase, then
     * verify and consume. Each step starts only from the success callback of the step before it.
     */
    private final void runPurchaseFlow(final String sku) {
        try {
            MyActivity.showProgress$default(this, null, 1, null);
            Context context = this;
            // Every purchase attempt creates and sets up a new helper, which replaces the one
            // created in loadCredits or by an earlier attempt.
            setIabHelper(new com.c.d_2(context, AppConfig.Companion.getBillingKey()));
            com.c.d_2 setupHelper = getIabHelper();
            if (setupHelper == null) {
                h.a();
            }
            setupHelper.a(new com.c.d_2.d_3() {
                @Override
                public final void a(com.c.e setupResult) {
                    h.a(setupResult, "result");
                    if (setupResult.b()) {
                        ArrayList<String> skus = new ArrayList<>();
                        skus.add(sku);
                        com.c.d_2 queryHelper = AddCreditActivity.this.getIabHelper();
                        if (queryHelper == null) {
                            h.a();
                        }
                        queryHelper.a(true, (List) skus, new com.c.d_2.e() {
                            @Override
                            public final void a(com.c.e queryResult, com.c.g inventory) {
                                h.a(queryResult, "result1");
                                if (queryResult.b()) {
                                    // This replaces the inventory kept from loadCredits with the
                                    // result of this single-SKU query. Later lookups in
                                    // verifyPurchase and in the purchase callback use this newer
                                    // one.
                                    AddCreditActivity.setBillingHelper(AddCreditActivity.this, inventory);
                                    inventory.a(sku);
                                    try {
                                        com.c.d_2 purchaseHelper = AddCreditActivity.this.getIabHelper();
                                        if (purchaseHelper == null) {
                                            h.a();
                                        }
                                        purchaseHelper.a((Activity) AddCreditActivity.this, sku, AddCreditActivity.this.getPurchaseRequestCode(), new com.c.d_2.c_2() {
                                            @Override
                                            public final void a(com.c.e result, final com.c.h info) {
                                                h.a(result, "result");
                                                String str;
                                                if (result.b()) {
                                                    // Progress is shown again after a successful
                                                    // purchase result, because verification with the
                                                    // server follows. It is hidden again only on the
                                                    // consume callback or the cancel path.
                                                    MyActivity.showProgress$default(AddCreditActivity.this, null, 1, null);
                                                    h.a(info, "info");
                                                    StringBuilder sb = new StringBuilder();
                                                    // The purchase fields and the result message are
                                                    // joined with CRLF into one debug log entry.
                                                    String str2 = "\r\n";
                                                    sb.append(info.f());
                                                    sb.append(str2);
                                                    sb.append(info.a());
                                                    sb.append(str2);
                                                    sb.append(info.b());
                                                    sb.append(str2);
                                                    sb.append(info.h());
                                                    sb.append(str2);
                                                    sb.append(info.c());
                                                    sb.append(str2);
                                                    sb.append(info.e());
                                                    sb.append(str2);
                                                    sb.append(info.i());
                                                    sb.append(str2);
                                                    sb.append(info.d());
                                                    sb.append(str2);
                                                    sb.append(result.a());
                                                    Log.d("credit", sb.toString());
                                                    try {
                                                        com.c.g currentInventory = AddCreditActivity.getBillingHelper(AddCreditActivity.this);
                                                        if (currentInventory == null) {
                                                            h.a();
                                                        }
                                                        // A non-null lookup here means the inventory already
                                                        // holds a purchase for this SKU. That purchase's SKU
                                                        // and token go to the server check instead of
                                                        // starting a new purchase. When nothing is found,
                                                        // the purchase flow starts again for the same SKU.
                                                        com.c.h purchase = currentInventory.b(info.d());
                                                        if (purchase != null) {
                                                            try {
                                                                AddCreditActivity addCreditActivity1 = AddCreditActivity.this;
                                                                String d = purchase.d();
                                                                h.a(d, "purchase.sku");
                                                                String g = purchase.g();
                                                                h.a(g, "purchase.token");
                                                                str = info.d();
                                                                h.a(str, "info.sku");
                                                                AddCreditActivity.retryPurchase(addCreditActivity1, d, g, str);
                                                                return;
                                                            } catch (Exception e4) {
                                                                Log.d("credit_e0", "" + e4);
                                                                return;
                                                            }
                                                        }
                                                        AddCreditActivity addCreditActivity1 = AddCreditActivity.this;
                                                        str = info.d();
                                                        h.a(str, "info.sku");
                                                        AddCreditActivity.startPurchaseFlow(addCreditActivity1, str);
                                                        return;
                                                    } catch (Exception e3) {
                                                        Log.d("credit_e1", "" + e3);
                                                        return;
                                                    }
                                                }
                                                // Any result that is not a success, including a user
                                                // cancel, ends here with a message and the progress
                                                // hidden.
                                                AddCreditActivity activity = AddCreditActivity.this;
                                                String string = AddCreditActivity.this.getString(R.string.credit_canceled);
                                                h.a(string, "getString(R.string.credit_canceled)");
                                                activity.showMessage(string);
                                                AddCreditActivity.this.hideProgress();
                                            }
                                        });
                                    } catch (Exception e2) {
                                        // Setting up the purchase itself failed, so the flow stops
                                        // with a failure toast and the progress hidden.
                                        AddCreditActivity activity = AddCreditActivity.this;
                                        int i = R.string.credit_failed;
                                        activity.showToast(i);
                                        AddCreditActivity.this.hideProgress();
                                    }
                                } else {
                                    // The SKU query failed, so the user is asked to check the
                                    // store app and no purchase is started.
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
            // An exception while creating or setting up the helper ends the flow with an install
            // prompt.
            showToast(R.string.credit_install_bazaar);
            hideProgress();
        }
    }

    // Reports the purchase to Answers and Adjust.
    private final void logPurchaseEvent(String sku) {
        try {
            v vv = new v();
            vv.a(sku);
            vv.a(true);
            vv.a(Currency.getInstance("IRR"));
            // An unknown SKU gives a null price, and the event is still logged with that null
            // amount.
            String str = (String) this.skuPrices.get(sku);
            BigDecimal bigDecimal = null;
            if (str != null) {
                bigDecimal = new BigDecimal(str);
            }
            vv.a(bigDecimal);
            com.crashlytics.android.a.b_2.c().a(vv);
            Log.d("eventlog", "Logged SKU: " + sku + ", Price: " + ((String) this.skuPrices.get(sku)));
            // Only SKUs that have a price entry reach this tracking call, so the non-null check
            // below always passes for known keys.
            if (this.skuPrices.containsKey(sku)) {
                AdjustEvent adj = new AdjustEvent("YOUR_ADJUST_EVENT_TOKEN");
                String str2 = (String) this.skuPrices.get(sku);
                if (str2 == null) {
                    h.a();
                }
                h.a(str2, "priceMap[sku]!!");
                adj.setRevenue(Double.parseDouble(str2), "USD");
                Adjust.trackEvent(adj);
            }
        } catch (Exception x) {
            Log.e("eventlog", x.getMessage());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
                AddCreditActivity.this.openActivity(b.c.b.j.a(ReferralActivity.class), false);
            }
        });
        // The five credit buttons are looked up once here. Their order is the contract with
        // creditSkus described above.
        Button[] buttonArr = new Button[5];
        Button button = (Button) findCachedView(R.id.cred3Button1);
        h.a(button, "cred3Button1");
        Button button2 = (Button) findCachedView(R.id.cred5Button1);
        h.a(button2, "cred5Button1");
        Button button3 = (Button) findCachedView(R.id.cred10Button1);
        h.a(button3, "cred10Button1");
        Button button4 = (Button) findCachedView(R.id.cred20Button1);
        h.a(button4, "cred20Button1");
        Button button5 = (Button) findCachedView(R.id.cred50Button1);
        h.a(button5, "cred50Button1");
        buttonArr[0] = button;
        buttonArr[1] = button2;
        buttonArr[2] = button3;
        buttonArr[3] = button4;
        buttonArr[4] = button5;
        // Buttons are listed in the same order as creditSkus (3, 5, 10, 20, 50). Index i of this
        // list gets the title and price of SKU i.
        this.creditButtons = g.a(buttonArr);
        loadCredits();
    }

    private final void loadCredits() {
        showProgress(getString(R.string.credit_getting));
        try {
            Context context = this;
            // This sets up a new helper on every call and stores it. runPurchaseFlow later
            // replaces it with its own.
            setIabHelper(new com.c.d_2(context, AppConfig.Companion.getBillingKey()));
            com.c.d_2 setupHelper = getIabHelper();
            if (setupHelper == null) {
                h.a();
            }
            setupHelper.a(new com.c.d_2.d_3() {
                @Override
                public final void a(com.c.e setupResult) {
                    h.a(setupResult, "result");
                    if (setupResult.b()) {
                        com.c.d_2 queryHelper = AddCreditActivity.this.getIabHelper();
                        if (queryHelper == null) {
                            h.a();
                        }
                        queryHelper.a(true, (List) AddCreditActivity.getCreditSkus(AddCreditActivity.this), new com.c.d_2.e() {
                            @Override
                            public final void a(com.c.e queryResult, com.c.g inventory) {
                                // Progress is hidden before the result is checked, so both the
                                // success branch and the failure toast below run without it.
                                AddCreditActivity.this.hideProgress();
                                h.a(queryResult, "result1");
                                if (queryResult.b()) {
                                    AddCreditActivity.setBillingHelper(AddCreditActivity.this, inventory);
                                    int size = AddCreditActivity.getCreditSkus(AddCreditActivity.this).size();
                                    // The loop runs over the SKU count, so creditButtons must have
                                    // at least as many entries as creditSkus. Otherwise get(i)
                                    // throws inside the callback.
                                    for (int i = 0; i < size; i++) {
                                        j details = inventory.a((String) AddCreditActivity.getCreditSkus(AddCreditActivity.this).get(i));
                                        Object obj = AddCreditActivity.getCreditButtons(AddCreditActivity.this).get(i);
                                        h.a(obj, "allbuttons[i]");
                                        Button button = (Button) obj;
                                        h.a(details, "det");
                                        // Each button text combines two values from the SKU
                                        // details, with the second one in parentheses.
                                        String stringBuilder = details.c() + " (" + details.b() + ")";
                                        button.setText((CharSequence) stringBuilder);
                                    }
                                    ((Button) AddCreditActivity.this.findCachedView(R.id.cred3Button1)).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public final void onClick(View it) {
                                            AddCreditActivity addCreditActivity = AddCreditActivity.this;
                                            Object obj = AddCreditActivity.getCreditSkus(AddCreditActivity.this).get(0);
                                            h.a(obj, "allCredits[0]");
                                            addCreditActivity.onCreditSelected((String) obj);
                                        }
                                    });
                                    ((Button) AddCreditActivity.this.findCachedView(R.id.cred5Button1)).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public final void onClick(View it) {
                                            AddCreditActivity addCreditActivity = AddCreditActivity.this;
                                            Object obj = AddCreditActivity.getCreditSkus(AddCreditActivity.this).get(1);
                                            h.a(obj, "allCredits[1]");
                                            addCreditActivity.onCreditSelected((String) obj);
                                        }
                                    });
                                    ((Button) AddCreditActivity.this.findCachedView(R.id.cred10Button1)).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public final void onClick(View it) {
                                            AddCreditActivity addCreditActivity = AddCreditActivity.this;
                                            Object obj = AddCreditActivity.getCreditSkus(AddCreditActivity.this).get(2);
                                            h.a(obj, "allCredits[2]");
                                            addCreditActivity.onCreditSelected((String) obj);
                                        }
                                    });
                                    ((Button) AddCreditActivity.this.findCachedView(R.id.cred20Button1)).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public final void onClick(View it) {
                                            AddCreditActivity addCreditActivity = AddCreditActivity.this;
                                            Object obj = AddCreditActivity.getCreditSkus(AddCreditActivity.this).get(3);
                                            h.a(obj, "allCredits[3]");
                                            addCreditActivity.onCreditSelected((String) obj);
                                        }
                                    });
                                    ((Button) AddCreditActivity.this.findCachedView(R.id.cred50Button1)).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public final void onClick(View it) {
                                            AddCreditActivity addCreditActivity = AddCreditActivity.this;
                                            Object obj = AddCreditActivity.getCreditSkus(AddCreditActivity.this).get(4);
                                            h.a(obj, "allCredits[4]");
                                            addCreditActivity.onCreditSelected((String) obj);
                                        }
                                    });
                                    return;
                                }
                                // The query failed. Progress was already hidden above, so only a
                                // message is shown.
                                AddCreditActivity.this.showToast(R.string.credit_check_bazaar);
                            }
                        });
                        return;
                    }
                    // Setup did not succeed, so no query runs. The connection message is shown and
                    // progress is hidden here because no callback will hide it.
                    AddCreditActivity.this.showToast(R.string.credit_failed_connection);
                    AddCreditActivity.this.hideProgress();
                }
            });
        } catch (Exception e) {
            // An exception while creating or setting up the helper leaves the screen without
            // prices or purchase handlers.
            showToast(R.string.credit_check_bazaar);
            hideProgress();
        }
    }

    /**
     * Every credit button goes through here, so a purchase always starts with a new helper setup.
     */
    public final void onCreditSelected(String pkg) {
        h.b(pkg, "pkg");
        runPurchaseFlow(pkg);
    }

    // Looks up views by id once and keeps them for later calls.
    @Override
    public View findCachedView(int i) {
        // The cache is created lazily on the first lookup. An id with no view is stored as null,
        // so it is looked up again on every call.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }
}
