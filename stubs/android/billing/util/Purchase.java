// Part of the stand-in for the app store's in-app billing service (not served from Maven Central):
// one paid, not yet consumed purchase of a product.
package billing.util;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class Purchase {
    private static final AtomicInteger ORDERS = new AtomicInteger();

    private final String sku;
    private final String orderId;
    private final String token;
    private final long purchaseTime;
    private final String developerPayload;

    Purchase(String sku, String developerPayload) {
        this.sku = sku;
        this.orderId = "order-" + ORDERS.incrementAndGet();
        this.token = UUID.randomUUID().toString();
        this.purchaseTime = System.currentTimeMillis();
        this.developerPayload = developerPayload;
    }

    /** In-app products only: the app sells no subscriptions. */
    public String getItemType() {
        return "inapp";
    }

    public String getSku() {
        return sku;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getToken() {
        return token;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    /** 0: purchased (only paid purchases exist here). */
    public int getPurchaseState() {
        return 0;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    /** The stand-in store signs nothing. */
    public String getSignature() {
        return "";
    }

    public String getOriginalJson() {
        try {
            return new JSONObject()
                    .put("orderId", orderId)
                    .put("productId", sku)
                    .put("purchaseTime", purchaseTime)
                    .put("purchaseState", getPurchaseState())
                    .put("developerPayload", developerPayload)
                    .put("purchaseToken", token)
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
