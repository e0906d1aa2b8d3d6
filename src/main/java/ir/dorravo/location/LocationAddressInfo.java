/*
 * Holds one address as eleven nullable strings plus a primitive latitude and longitude, and gives
 * it value semantics. toMap passes each field, paired with a key, to z.f. The keys match the field
 * names, except that the coordinates go under "lat" and "lon". equals compares all thirteen
 * fields, hashCode folds the same thirteen with the multiplier 31, and toString prints them all,
 * so adding a field means updating all four. The no-argument constructor goes through the mask
 * constructor and yields an instance with every string null and both coordinates 0.0.
 */
package ir.dorravo.location;

import java.util.Map;

import k.d0.d.i_2;
import k.s;
import k.y.z;

public final class LocationAddressInfo {

    public final String featureName;
    public final String adminArea;
    public final String subAdminArea;
    public final String locality;
    public final String subLocality;
    public final String thoroughfare;
    public final String subThoroughfare;
    public final String premises;
    public final String postalCode;
    public final String countryCode;
    public final String countryName;
    /**
     * These are primitive doubles, so they can never be null; the defaults constructors put 0.0
     * here.
     */
    public final double latitude;
    public final double longitude;

    public LocationAddressInfo(String featureName, String adminArea, String subAdminArea,
                               String locality, String subLocality, String thoroughfare, String subThoroughfare,
                               String premises, String postalCode, String countryCode, String countryName,
                               double latitude, double longitude) {
        this.featureName = featureName;
        this.adminArea = adminArea;
        this.subAdminArea = subAdminArea;
        this.locality = locality;
        this.subLocality = subLocality;
        this.thoroughfare = thoroughfare;
        this.subThoroughfare = subThoroughfare;
        this.premises = premises;
        this.postalCode = postalCode;
        this.countryCode = countryCode;
        this.countryName = countryName;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public LocationAddressInfo() {
        // 8191 is 0x1FFF, so both the 0x800 and 0x1000 bits are set: latitude and longitude become
        // 0.0 and all eleven strings stay null.
        this(null, null, null, null, null, null, null, null, null, null, null, 0.0, 0.0, 8191);
    }

    /**
     * Defaults constructor: the string fields are always null, and each coordinate is 0.0 where its bit
     * (0x800 for latitude, 0x1000 for longitude) is set in defaultsMask.
     */
    public LocationAddressInfo(String featureName, String adminArea, String subAdminArea,
                               String locality, String subLocality, String thoroughfare, String subThoroughfare,
                               String premises, String postalCode, String countryCode, String countryName,
                               double latitude, double longitude, int defaultsMask) {
        // Worked example: a mask of 0x800 alone gives latitude 0.0 but keeps the passed longitude;
        // a mask of 0 keeps both coordinates, while the strings are still dropped.
        this(null, null, null, null, null, null, null, null, null, null, null,
                (defaultsMask & 0x800) != 0 ? 0.0 : latitude, (defaultsMask & 0x1000) == 0 ? longitude : 0.0);
    }

    public final Map<String, Object> toMap() {
        return z.f(s.a("featureName", featureName), s.a("adminArea", adminArea),
                s.a("subAdminArea", subAdminArea), s.a("locality", locality), s.a("subLocality", subLocality),
                s.a("thoroughfare", thoroughfare), s.a("subThoroughfare", subThoroughfare),
                s.a("premises", premises), s.a("postalCode", postalCode), s.a("countryCode", countryCode),
                s.a("countryName", countryName), s.a("lat", latitude), s.a("lon", longitude));
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof LocationAddressInfo) {
            LocationAddressInfo addr = (LocationAddressInfo) other;
            // Double.compare rather than == keeps equals consistent with hashCode: NaN equals NaN
            // here, while 0.0 and -0.0 count as different coordinates.
            return i_2.a(this.featureName, addr.featureName)
                    && i_2.a(this.adminArea, addr.adminArea)
                    && i_2.a(this.subAdminArea, addr.subAdminArea)
                    && i_2.a(this.locality, addr.locality)
                    && i_2.a(this.subLocality, addr.subLocality)
                    && i_2.a(this.thoroughfare, addr.thoroughfare)
                    && i_2.a(this.subThoroughfare, addr.subThoroughfare)
                    && i_2.a(this.premises, addr.premises)
                    && i_2.a(this.postalCode, addr.postalCode)
                    && i_2.a(this.countryCode, addr.countryCode)
                    && i_2.a(this.countryName, addr.countryName)
                    && Double.compare(this.latitude, addr.latitude) == 0
                    && Double.compare(this.longitude, addr.longitude) == 0;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Null strings contribute 0, and Double.hashCode hashes the coordinate's bits, which
        // matches the Double.compare test used for the coordinates in equals.
        int result = featureName != null ? featureName.hashCode() : 0;
        result = 31 * result + (adminArea != null ? adminArea.hashCode() : 0);
        result = 31 * result + (subAdminArea != null ? subAdminArea.hashCode() : 0);
        result = 31 * result + (locality != null ? locality.hashCode() : 0);
        result = 31 * result + (subLocality != null ? subLocality.hashCode() : 0);
        result = 31 * result + (thoroughfare != null ? thoroughfare.hashCode() : 0);
        result = 31 * result + (subThoroughfare != null ? subThoroughfare.hashCode() : 0);
        result = 31 * result + (premises != null ? premises.hashCode() : 0);
        result = 31 * result + (postalCode != null ? postalCode.hashCode() : 0);
        result = 31 * result + (countryCode != null ? countryCode.hashCode() : 0);
        result = 31 * result + (countryName != null ? countryName.hashCode() : 0);
        result = 31 * result + Double.hashCode(latitude);
        result = 31 * result + Double.hashCode(longitude);
        return result;
    }

    @Override
    public String toString() {
        // The coordinates are labelled latitude and longitude here, whereas toMap uses lat and
        // lon.
        return "LocationAddressInfo(featureName=" + featureName +
                ", adminArea=" + adminArea + ", subAdminArea=" + subAdminArea +
                ", locality=" + locality + ", subLocality=" + subLocality +
                ", thoroughfare=" + thoroughfare + ", subThoroughfare=" + subThoroughfare +
                ", premises=" + premises + ", postalCode=" + postalCode +
                ", countryCode=" + countryCode + ", countryName=" + countryName +
                ", latitude=" + latitude + ", longitude=" + longitude + ')';
    }
}
