/*
 * Pairs an optional latitude and longitude with an optional LocationAddressInfo as an immutable
 * value. equals compares the three fields through i_2.a. hashCode combines them with the
 * multiplier 31 and gives 0 for any null field.
 */
package ir.dorravo.location;

import k.d0.d.i_2;

public final class LocationInfo {
    /**
     * Boxed Double, so either coordinate may be null, unlike the primitive coordinates inside
     * LocationAddressInfo; addressInfo may be null too.
     */
    public final Double latitude;
    public final Double longitude;
    public final LocationAddressInfo addressInfo;

    public LocationInfo(Double latitude, Double longitude, LocationAddressInfo addressInfo) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.addressInfo = addressInfo;
    }

    @Override
    public boolean equals(Object other) {
        boolean result;
        if (this == other) {
            result = true;
        } else if (other instanceof LocationInfo) {
            LocationInfo inf = (LocationInfo) other;
            result = i_2.a(this.latitude, inf.latitude)
                    && i_2.a(this.longitude, inf.longitude)
                    && i_2.a(this.addressInfo, inf.addressInfo);
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Example: with all three fields null, the result is 31 * (31 * 0 + 0) + 0 = 0.
        int result = latitude != null ? latitude.hashCode() : 0;
        result = 31 * result + (longitude != null ? longitude.hashCode() : 0);
        result = 31 * result + (addressInfo != null ? addressInfo.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "LocationInfo(latitude=" + latitude + ", longitude=" + longitude + ", addressInfo=" + addressInfo + ')';
    }

}
