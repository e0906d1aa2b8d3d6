package ir.dorravo.location;

import com.squareup.moshi.JsonQualifier;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Runtime retention is required so the qualifier is visible through reflection.
 */
@JsonQualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface ServiceQualifier {
}
