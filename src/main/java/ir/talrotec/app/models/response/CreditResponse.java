/*
 * Maps a JSON object with status, error and newCredit keys to a new-credit string and a success
 * flag. The nested parser is reached through the static FACTORY instance.
 */
package ir.talrotec.app.models.response;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class CreditResponse {
    public static final CreditResponseParser FACTORY = new CreditResponseParser(null);
    /**
     * Starts empty and changes only through setNewCredit, which parse calls when every key reads
     * successfully.
     */
    private String newCredit = "";
    private boolean success;


    public final String getNewCredit() {
        return this.newCredit;
    }

    public final boolean isSuccess() {
        return this.success;
    }

    public final void setError(String error) {
        Intrinsics.checkParameterIsNotNull(error, "<set-?>");
    }

    public final void setNewCredit(String newCredit) {
        Intrinsics.checkParameterIsNotNull(newCredit, "<set-?>");
        this.newCredit = newCredit;
    }

    public final void setSuccess(boolean success) {
        this.success = success;
    }

    public static final class CreditResponseParser {
        private CreditResponseParser() {
        }

        public /* synthetic */ CreditResponseParser(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * All three keys are required. A missing key, or a status that is not a boolean, makes a
         * getter throw, and the catch then returns null instead of a partial response, so callers
         * must check for null.
         */
        public final CreditResponse parse(JSONObject obj) {
            Intrinsics.checkParameterIsNotNull(obj, "obj");
            try {
                CreditResponse response = new CreditResponse();
                String error = obj.getString("error");
                Intrinsics.checkExpressionValueIsNotNull(error, "obj.getString(\"error\")");
                response.setError(error);
                String newCredit = obj.getString("newCredit");
                Intrinsics.checkExpressionValueIsNotNull(newCredit, "obj.getString(\"newCredit\")");
                response.setNewCredit(newCredit);
                response.setSuccess(obj.getBoolean("status"));
                return response;
            } catch (Exception ignored) {
                return null;
            }
        }
    }
}
