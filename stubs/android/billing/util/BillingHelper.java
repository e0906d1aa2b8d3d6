// Stand-in for the app store's in-app billing service (Cafe Bazaar / Myket in-app billing, not
// served from Maven Central). No store can be reached here: setup succeeds, the account owns no
// purchases and a purchase flow ends unpaid, unless a test's own call has added a paid purchase
// (addTestPurchase). Listeners are called on the main thread.
package billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BillingHelper {

    public interface SetupListener {
        void onSetupFinished(BillingResult result);
    }

    public interface InventoryListener {
        void onInventoryQueried(BillingResult result, Inventory inventory);
    }

    public interface PurchaseListener {
        void onPurchaseFinished(BillingResult result, Purchase purchase);
    }

    public interface ConsumeListener {
        void onConsumed(Purchase purchase, BillingResult result);
    }

    /** The store account's paid, unconsumed purchases by SKU. */
    private static final Map<String, Purchase> OWNED = new LinkedHashMap<>();

    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean setUp;
    private boolean disposed;
    private int flowRequestCode;
    private String flowSku;
    private PurchaseListener flowListener;

    /**
     * Both arguments are ignored, so no store is bound. The store's own helper connects to the
     * store app.
     */
    public BillingHelper(Context context, String publicKey) {
    }

    /**
     * For tests only (the app never calls it): the store account pays for the SKU, so a purchase
     * flow for it succeeds and inventory queries report it until it is consumed.
     */
    public static Purchase addTestPurchase(String sku) {
        Purchase purchase = new Purchase(sku, "");
        synchronized (OWNED) {
            OWNED.put(sku, purchase);
        }
        return purchase;
    }

    public void startSetup(final SetupListener listener) {
        checkNotDisposed();
        setUp = true;
        deliver(() -> listener.onSetupFinished(new BillingResult(BillingResult.OK, "Setup successful")));
    }

    public void queryInventory(InventoryListener listener) {
        queryInventory(false, null, listener);
    }

    /** Reports the owned purchases and, when asked, a listing for each given SKU. */
    public void queryInventory(boolean querySkuDetails, List<String> skus, final InventoryListener listener) {
        checkSetUp();
        Map<String, SkuDetails> details = new HashMap<>();
        if (querySkuDetails && skus != null) {
            for (String sku : skus) {
                details.put(sku, new SkuDetails(sku));
            }
        }
        final Inventory inventory;
        synchronized (OWNED) {
            inventory = new Inventory(OWNED, details);
        }
        deliver(() -> listener.onInventoryQueried(new BillingResult(BillingResult.OK, "Inventory refresh successful"), inventory));
    }

    /**
     * Starts buying the SKU. No store screen opens here: the flow ends right after, or earlier
     * when the request code comes back through handleActivityResult.
     */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, PurchaseListener listener) {
        checkSetUp();
        flowRequestCode = requestCode;
        flowSku = sku;
        flowListener = listener;
        // No payment screen opens: the flow ends on the next main-loop turn, paid only if
        // addTestPurchase added the SKU. A real store waits for the user to pay or cancel.
        main.post(this::finishPurchaseFlow);
    }

    /** Returns whether the result belonged to this helper's purchase flow (which it then ends). */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (flowListener == null || requestCode != flowRequestCode) {
            return false;
        }
        finishPurchaseFlow();
        return true;
    }

    private void finishPurchaseFlow() {
        PurchaseListener listener = flowListener;
        if (listener == null || disposed) {
            return;
        }
        flowListener = null;
        Purchase paid;
        synchronized (OWNED) {
            paid = OWNED.get(flowSku);
        }
        if (paid != null) {
            listener.onPurchaseFinished(new BillingResult(BillingResult.OK, "Success"), paid);
        } else {
            listener.onPurchaseFinished(new BillingResult(BillingResult.USER_CANCELED, "Purchase not paid"), null);
        }
    }

    /** Uses up the purchase so that the SKU can be bought again. */
    public void consume(final Purchase purchase, final ConsumeListener listener) {
        checkSetUp();
        boolean consumed;
        synchronized (OWNED) {
            consumed = purchase != null && OWNED.get(purchase.getSku()) == purchase;
            if (consumed) {
                OWNED.remove(purchase.getSku());
            }
        }
        final BillingResult result = consumed
                ? new BillingResult(BillingResult.OK, "Successful consume of sku " + purchase.getSku())
                : new BillingResult(BillingResult.ITEM_NOT_OWNED, "Item not owned");
        deliver(() -> listener.onConsumed(purchase, result));
    }

    public void dispose() {
        disposed = true;
        setUp = false;
        flowListener = null;
    }

    private void deliver(final Runnable call) {
        main.post(() -> {
            if (!disposed) {
                call.run();
            }
        });
    }

    private void checkNotDisposed() {
        if (disposed) {
            throw new IllegalStateException("BillingHelper was disposed");
        }
    }

    private void checkSetUp() {
        checkNotDisposed();
        if (!setUp) {
            throw new IllegalStateException("BillingHelper is not set up");
        }
    }
}
