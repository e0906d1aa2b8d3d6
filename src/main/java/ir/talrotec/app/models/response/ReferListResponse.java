/*
 * Turns a referral-list JSON object into a response whose fields are filled independently. status,
 * error and the data block are each read in their own try, so one missing or malformed part leaves
 * only that part at its default. The parser, reached through the static FACTORY instance, always
 * returns a response and never null.
 */
package ir.talrotec.app.models.response;

import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ReferListResponse {
    public static final ReferralResponseParser FACTORY = new ReferralResponseParser(null);
    /**
     * Defaults when parsing fails: creditReceived 0, error and referList null, success false.
     */
    private int creditReceived;
    private String error;
    private ArrayList<String> referList;
    private boolean success;


    public final int getCreditReceived() {
        return this.creditReceived;
    }

    public final String getError() {
        return this.error;
    }

    public final ArrayList<String> getReferList() {
        return this.referList;
    }

    public final boolean isSuccess() {
        return this.success;
    }

    public final void setCreditReceived(int creditReceived) {
        this.creditReceived = creditReceived;
    }

    public final void setError(String error) {
        this.error = error;
    }

    public final void setReferList(ArrayList<String> referList) {
        this.referList = referList;
    }

    public final void setSuccess(boolean success) {
        this.success = success;
    }

    public static final class ReferralResponseParser {
        private ReferralResponseParser() {
        }

        public /* synthetic */ ReferralResponseParser(DefaultConstructorMarker marker) {
            this();
        }

        public final ReferListResponse parse(JSONObject obj) {
            Intrinsics.checkParameterIsNotNull(obj, "obj");
            ReferListResponse response = new ReferListResponse();
            try {
                response.setSuccess(obj.getBoolean("status"));
            } catch (Exception ignored) {
            }
            // Parse the 'error' field
            try {
                response.setError(obj.getString("error"));
            } catch (Exception ignored) {
            }

            // Parse the 'data' field for credit_received and refer_list
            try {
                // credit_received is set before refer_list is read, so a data block missing only
                // refer_list keeps the credit but leaves referList null.
                JSONObject data = obj.getJSONObject("data");
                response.setCreditReceived(data.getInt("credit_received"));

                JSONArray referListArray = data.getJSONArray("refer_list");
                ArrayList<String> referList = new ArrayList<>();
                if (referListArray != null) {
                    int len = referListArray.length();
                    for (int i = 0; i < len; i++) {
                        // Each element is stored in its toString form, so numbers become strings
                        // (42 becomes "42") and nested objects become their JSON text.
                        referList.add(referListArray.get(i).toString());
                    }
                }
                response.setReferList(referList);

            } catch (Exception ignored) {
            }

            return response;
        }
    }
}
