/*
 * Marker annotation with no members, retained at runtime for reflective lookup.
 */
package ir.dorravo.location;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@com.squareup.moshi.h_2
@Retention(RetentionPolicy.RUNTIME)
public @interface StoreQualifier {
}
