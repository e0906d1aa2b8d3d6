/*
 * Immutable record of screen layout size, width, height, density, orientation and format, all
 * nullable. It offers a map view plus value-based equals, hashCode and toString.
 */
package ir.dorravo.location;

import java.util.Map;

public final class ScreenInfo {
    public final Integer layoutSize;
    public final Integer width;
    public final Integer height;
    public final Integer density;
    public final String orientation;
    public final String screenFormat;

    public ScreenInfo(Integer layoutSize, Integer width, Integer height, Integer density, String orientation, String screenFormat) {
        this.layoutSize = layoutSize;
        this.width = width;
        this.height = height;
        this.density = density;
        this.orientation = orientation;
        this.screenFormat = screenFormat;
    }

    public final Map<String, Object> toMap() {
        // Passes each field name with its value, in declaration order, to k.y.z.f.
        return k.y.z.f(k.s.a("layoutSize", this.layoutSize), k.s.a("width", this.width), k.s.a("height", this.height), k.s.a("density", this.density), k.s.a("orientation", this.orientation), k.s.a("screenFormat", this.screenFormat));
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            // Equal only to another ScreenInfo whose six fields each pass k.d0.d.i_2.a. The fields
            // are checked in declaration order, and the check stops at the first mismatch.
            return (obj instanceof ScreenInfo) && k.d0.d.i_2.a(this.layoutSize, ((ScreenInfo) obj).layoutSize) && k.d0.d.i_2.a(this.width, ((ScreenInfo) obj).width) && k.d0.d.i_2.a(this.height, ((ScreenInfo) obj).height) && k.d0.d.i_2.a(this.density, ((ScreenInfo) obj).density) && k.d0.d.i_2.a(this.orientation, ((ScreenInfo) obj).orientation) && k.d0.d.i_2.a(this.screenFormat, ((ScreenInfo) obj).screenFormat);
        }
        return true;
    }

    public int hashCode() {
        Integer num = this.layoutSize;
        int i2 = 0;
        // A chain of multiplications by 31 over the six fields, with each null counted as 0. When
        // every field is null the result is 0. When only width is set, to 1, the steps are 0, 31,
        // 961, 29791 and 923521, which is 31 to the fourth power.
        int hashCode = (num != null ? num.hashCode() : 0) * 31;
        Integer num2 = this.width;
        int hashCode2 = (hashCode + (num2 != null ? num2.hashCode() : 0)) * 31;
        Integer num3 = this.height;
        int hashCode3 = (hashCode2 + (num3 != null ? num3.hashCode() : 0)) * 31;
        Integer num4 = this.density;
        int hashCode4 = (hashCode3 + (num4 != null ? num4.hashCode() : 0)) * 31;
        String str = this.orientation;
        int hashCode5 = (hashCode4 + (str != null ? str.hashCode() : 0)) * 31;
        String str2 = this.screenFormat;
        if (str2 != null) {
            i2 = str2.hashCode();
        }
        return hashCode5 + i2;
    }

    public String toString() {
        // Prints every field by name, with a null field shown as "null".
        return "ScreenInfo(layoutSize=" + this.layoutSize + ", width=" + this.width + ", height=" + this.height + ", density=" + this.density + ", orientation=" + this.orientation + ", screenFormat=" + this.screenFormat + ")";
    }
}
