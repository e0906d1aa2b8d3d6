/*
 * Maps a JSON reply to a success flag, an optional message, a user and an API key string. status
 * is always required; user and apikey are read only when status is true. Defaults are non-null
 * (empty message and key, a fresh User), so a failed reply still returns usable objects.
 */
package ir.talrotec.app.models.response;

import ir.talrotec.app.models.User;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserResponse {
    public static final UserResponseParser FACTORY = new UserResponseParser(null);
    private boolean success;
    private String message = "";
    private User user = new User();
    private String apiKey = "";


    public final String getApiKey() {
        return this.apiKey;
    }

    public final String getMessage() {
        return this.message;
    }

    public final boolean isSuccess() {
        return this.success;
    }

    public final User getUser() {
        return this.user;
    }

    public final void setApiKey(String apiKey) {
        Intrinsics.checkParameterIsNotNull(apiKey, "<set-?>");
        this.apiKey = apiKey;
    }

    public final void setMessage(String message) {
        Intrinsics.checkParameterIsNotNull(message, "<set-?>");
        this.message = message;
    }

    public final void setSuccess(boolean success) {
        this.success = success;
    }

    public final void setUser(User user) {
        Intrinsics.checkParameterIsNotNull(user, "<set-?>");
        this.user = user;
    }

    public static final class UserResponseParser {
        private UserResponseParser() {
        }

        public /* synthetic */ UserResponseParser(DefaultConstructorMarker marker) {
            this();
        }

        public final UserResponse parse(JSONObject obj) throws JSONException {
            Intrinsics.checkParameterIsNotNull(obj, "obj");
            UserResponse response = new UserResponse();
            // A missing or non-boolean status throws JSONException, which propagates because parse
            // has no catch.
            response.setSuccess(obj.getBoolean("status"));
            if (obj.has("message")) {
                String message = obj.getString("message");
                Intrinsics.checkExpressionValueIsNotNull(message, "obj.getString(\"message\")");
                response.setMessage(message);
            }
            // On success, a missing user object or apikey throws JSONException. On failure, those
            // keys are ignored even if present, and user and apiKey keep their defaults.
            if (response.isSuccess()) {
                JSONObject jsonObject = obj.getJSONObject("user");
                Intrinsics.checkExpressionValueIsNotNull(jsonObject, "obj.getJSONObject(\"user\")");
                response.setUser(User.parser.fromJson(jsonObject));
                String apiKey = obj.getString("apikey");
                Intrinsics.checkExpressionValueIsNotNull(apiKey, "obj.getString(\"apikey\")");
                response.setApiKey(apiKey);
            }
            return response;
        }
    }
}
