// Part of the stand-in for the app store's in-app billing service (not served from Maven Central):
// what an inventory query found: the owned purchases and the listings asked for.
package billing.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
    private final Map<String, Purchase> purchases;
    private final Map<String, SkuDetails> details;

    Inventory(Map<String, Purchase> purchases, Map<String, SkuDetails> details) {
        this.purchases = new HashMap<>(purchases);
        this.details = details;
    }

    /** The owned, unconsumed purchase of the SKU, or null. */
    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }

    /** The listing of the SKU if the query asked for it, else null. */
    public SkuDetails getSkuDetails(String sku) {
        return details.get(sku);
    }
}
