// Stand-in for the purchase event of Crashlytics Answers (Fabric), a retired analytics service not
// served from Maven Central: it only gathers the purchase's fields for Answers to log.
package com.crashlytics.android.answers;

import java.math.BigDecimal;
import java.util.Currency;

public class PurchaseEvent {
    private String itemId;
    private boolean success;
    private Currency currency;
    private BigDecimal itemPrice;

    public PurchaseEvent putItemId(String itemId) {
        this.itemId = itemId;
        return this;
    }

    public PurchaseEvent putSuccess(boolean success) {
        this.success = success;
        return this;
    }

    public PurchaseEvent putCurrency(Currency currency) {
        this.currency = currency;
        return this;
    }

    public PurchaseEvent putItemPrice(BigDecimal itemPrice) {
        this.itemPrice = itemPrice;
        return this;
    }

    @Override
    public String toString() {
        return "purchase{itemId=" + itemId + ", success=" + success + ", currency=" + currency
                + ", itemPrice=" + itemPrice + "}";
    }
}
