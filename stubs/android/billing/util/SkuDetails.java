// Part of the stand-in for the app store's in-app billing service (not served from Maven Central):
// a product's listing. The stand-in store has no catalogue, so the title is the SKU's last part and
// the price is shown as unknown.
package billing.util;

public class SkuDetails {
    private final String title;

    SkuDetails(String sku) {
        this.title = sku.substring(sku.lastIndexOf('.') + 1);
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return "-";
    }
}
