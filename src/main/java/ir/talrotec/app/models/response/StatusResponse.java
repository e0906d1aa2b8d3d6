/*
 * Reads a success flag from the status key of a JSON object through the parser exposed as the
 * static FACTORY.
 */
package ir.talrotec.app.models.response;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

public final class StatusResponse {
    public static final StatusResponseParser FACTORY = new StatusResponseParser(null);
    private boolean success;


    public StatusResponse(boolean success, String message) {
        Intrinsics.checkParameterIsNotNull(message, "message");
        this.success = success;
    }

    public final boolean isSuccess() {
        return this.success;
    }

    public static final class StatusResponseParser {
        private StatusResponseParser() {
        }

        public /* synthetic */ StatusResponseParser(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * status and message must both be present, and status must be a boolean, or a
         * JSONException reaches the caller; this parser never returns null.
         */
        public final StatusResponse parse(JSONObject obj) throws JSONException {
            Intrinsics.checkParameterIsNotNull(obj, "obj");
            boolean success = obj.getBoolean("status");
            String message = obj.getString("message");
            Intrinsics.checkExpressionValueIsNotNull(message, "obj.getString(\"message\")");
            return new StatusResponse(success, message);
        }
    }
}
