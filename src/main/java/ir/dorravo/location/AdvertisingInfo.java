/*
 * Immutable value holding an advertising ID and a limit-ad-tracking flag, either of which may be
 * null, with field-by-field equals, hashCode and toString.
 */
package ir.dorravo.location;

public final class AdvertisingInfo {
    public final String advertisingId;
    public final Boolean isLimitAdTrackingEnabled;

    /**
     * Both fields end up null, through the three-argument constructor.
     */
    public AdvertisingInfo() {
        this(null, null, 3);
    }

    public AdvertisingInfo(String advertisingId, Boolean isLimitAdTrackingEnabled) {
        this.advertisingId = advertisingId;
        this.isLimitAdTrackingEnabled = isLimitAdTrackingEnabled;
    }

    public AdvertisingInfo(String advertisingId, Boolean isLimitAdTrackingEnabled, int mask) {
        this(null, null);
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            // Equal only to another AdvertisingInfo whose two fields each pass k.d0.d.i_2.a
            // against this one's.
            return (obj instanceof AdvertisingInfo) && k.d0.d.i_2.a(this.advertisingId, ((AdvertisingInfo) obj).advertisingId) && k.d0.d.i_2.a(this.isLimitAdTrackingEnabled, ((AdvertisingInfo) obj).isLimitAdTrackingEnabled);
        }
        return true;
    }

    public int hashCode() {
        String str = this.advertisingId;
        int i2 = 0;
        // A null field counts as 0, so a null ID with a TRUE flag gives 0 * 31 + 1231 = 1231.
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        Boolean bool = this.isLimitAdTrackingEnabled;
        if (bool != null) {
            i2 = bool.hashCode();
        }
        return hashCode + i2;
    }

    public String toString() {
        return "AdvertisingInfo(advertisingId=" + this.advertisingId + ", isLimitAdTrackingEnabled=" + this.isLimitAdTrackingEnabled + ")";
    }
}
