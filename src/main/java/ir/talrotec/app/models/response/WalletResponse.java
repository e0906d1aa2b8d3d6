/*
 * Maps a JSON reply to a success flag and a User built from its data object. Each key is read in
 * its own try, so a missing or malformed key only leaves that field at its default. parse never
 * returns null and is reached through the static FACTORY instance.
 */
package ir.talrotec.app.models.response;

import ir.talrotec.app.models.User;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class WalletResponse {
    public static final WalletResponseParser FACTORY = new WalletResponseParser(null);
    private boolean success;
    /**
     * Null until a data object parses, so callers must check it before use.
     */
    private User user;


    public WalletResponse() {
    }

    public final User getUser() {
        return this.user;
    }

    public final boolean isSuccess() {
        return this.success;
    }

    public final void setUser(User user) {
        this.user = user;
    }

    public final void setError(String error) {
    }

    public final void setSuccess(boolean success) {
        this.success = success;
    }

    public static final class WalletResponseParser {
        private WalletResponseParser() {
        }

        public /* synthetic */ WalletResponseParser(DefaultConstructorMarker marker) {
            this();
        }

        public final WalletResponse parse(JSONObject obj) {
            Intrinsics.checkParameterIsNotNull(obj, "obj");
            WalletResponse response = new WalletResponse();
            // Parse the 'status' field
            try {
                // A missing or non-boolean status leaves success false.
                boolean success = obj.getBoolean("status");
                response.setSuccess(success);
            } catch (Exception ignored) {
            }
            // Parse the 'error' field
            try {
                response.setError(obj.getString("error"));
            } catch (Exception ignored) {
            }

            // Parse the 'data' field as the user
            try {
                JSONObject jsonObject = obj.getJSONObject("data");
                Intrinsics.checkExpressionValueIsNotNull(jsonObject, "obj.getJSONObject(\"data\")");
                // Built with User.parser.fromPhoneJson. Any exception from it or from a missing
                // data object is swallowed, and user stays null.
                response.setUser(User.parser.fromPhoneJson(jsonObject));
            } catch (Exception ignored) {
            }

            return response;
        }
    }
}
