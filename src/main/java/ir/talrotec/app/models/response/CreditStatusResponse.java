/*
 * Reads a status reply in which only status is required. error and the nested data.newCredit are
 * copied when present; otherwise they keep their empty-string defaults. The parser is exposed
 * through the static FACTORY and returns null when parsing fails.
 */
package ir.talrotec.app.models.response;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class CreditStatusResponse {
    public static final ReferralCodeResponseParser FACTORY = new ReferralCodeResponseParser(null);
    private String error = "";
    private String newCredit = "";
    private boolean success;


    public final String getError() {
        return this.error;
    }

    public final String getNewCredit() {
        return this.newCredit;
    }

    public final boolean isSuccess() {
        return this.success;
    }

    public final void setError(String error) {
        Intrinsics.checkParameterIsNotNull(error, "<set-?>");
        this.error = error;
    }

    public final void setNewCredit(String newCredit) {
        Intrinsics.checkParameterIsNotNull(newCredit, "<set-?>");
        this.newCredit = newCredit;
    }

    public final void setSuccess(boolean success) {
        this.success = success;
    }

    public static final class ReferralCodeResponseParser {
        private ReferralCodeResponseParser() {
        }

        public /* synthetic */ ReferralCodeResponseParser(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * A missing or non-boolean status, or a data value that is not an object, throws inside
         * the try; the stack trace is printed and null is returned.
         */
        public final CreditStatusResponse parse(JSONObject obj) {
            Intrinsics.checkParameterIsNotNull(obj, "obj");
            try {
                CreditStatusResponse response = new CreditStatusResponse();
                response.setSuccess(obj.getBoolean("status"));
                if (obj.has("error")) {
                    String error = obj.getString("error");
                    Intrinsics.checkExpressionValueIsNotNull(error, "obj.getString(\"error\")");
                    response.setError(error);
                }
                // Example: {"status":true,"data":{"newCredit":"120"}} yields success true,
                // newCredit "120" and an empty error; without data.newCredit the credit stays
                // empty.
                if (obj.has("data") && obj.getJSONObject("data").has("newCredit")) {
                    String newCredit = obj.getJSONObject("data").getString("newCredit");
                    Intrinsics.checkExpressionValueIsNotNull(newCredit, "obj.getJSONObject(\"data\").getString(\"newCredit\")");
                    response.setNewCredit(newCredit);
                }
                return response;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }
}
