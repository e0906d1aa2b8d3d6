/*
 * Unit tests of the response parsers on hand-built JSON, with neither Android nor the backend
 * involved. fullUser() is phoneUser() plus eight more keys set to empty strings. The user parser
 * requires all of them, while the phone form accepts the shorter object. The response factories
 * are checked for what they keep when status is false, when a key is missing, or when data holds
 * only part of a user.
 */
package ir.talrotec.app.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ir.talrotec.app.models.response.CreditResponse;
import ir.talrotec.app.models.response.ReferListResponse;
import ir.talrotec.app.models.response.UserResponse;
import ir.talrotec.app.models.response.WalletResponse;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;

/** The rules the response parsers keep: required keys, optional keys and partial answers. */
public class ResponseParsersTest {
    private static JSONObject fullUser() throws JSONException {
        JSONObject user = phoneUser();
        for (String key : new String[]{"username", "last_donate_message", "updated_at", "referrer",
                "broughtUsers", "langCode", "shaparakPayments", "whichBot"}) {
            user.put(key, "");
        }
        return user;
    }

    private static JSONObject phoneUser() throws JSONException {
        return new JSONObject().put("id", "7").put("first_name", "Ali").put("last_name", "Rezaei")
                .put("credit", "250").put("ocr_usage", "3").put("created_at", "2026-01-01").put("phone", "09120000000");
    }

    @Test
    public void userParserNeedsEveryListedKey() throws JSONException {
        assertEquals("7", User.parser.fromJson(fullUser()).getId());
        JSONObject missing = fullUser();
        // Dropping one required key, here whichBot, must raise JSONException. Reaching the throw
        // below means the parse succeeded, which fails the test.
        missing.remove("whichBot");
        try {
            User.parser.fromJson(missing);
            throw new AssertionError("a missing key must fail the parse");
        } catch (JSONException expected) {
        }
        User phone = User.parser.fromPhoneJson(phoneUser());
        assertEquals("09120000000", phone.getPhone());
        // The phone form lacks username, and the parser fills it with an empty string.
        assertEquals("", phone.getUsername());
    }

    @Test
    public void userResponseReadsUserOnlyOnSuccess() throws JSONException {
        UserResponse ok = UserResponse.FACTORY.parse(new JSONObject().put("status", true).put("user", fullUser()).put("apikey", "k1"));
        assertEquals("k1", ok.getApiKey());
        assertEquals("Ali", ok.getUser().getFirstName());
        UserResponse failed = UserResponse.FACTORY.parse(new JSONObject().put("status", false).put("message", "wrong code"));
        assertFalse(failed.isSuccess());
        assertEquals("wrong code", failed.getMessage());
        // A failed answer carries no apikey, and its getter gives an empty string rather than
        // null.
        assertEquals("", failed.getApiKey());
    }

    @Test
    public void creditResponseIsNullWithoutItsKeys() throws JSONException {
        // Without an error key the whole response parses to null, even when status is true.
        assertNull(CreditResponse.FACTORY.parse(new JSONObject().put("status", true).put("newCredit", "50")));
        CreditResponse ok = CreditResponse.FACTORY.parse(new JSONObject().put("status", true).put("newCredit", "50").put("error", ""));
        assertTrue(ok.isSuccess());
        assertEquals("50", ok.getNewCredit());
    }

    @Test
    public void walletAndReferralKeepWhatCouldBeRead() throws JSONException {
        WalletResponse wallet = WalletResponse.FACTORY.parse(new JSONObject().put("status", true).put("data", new JSONObject().put("id", "7")));
        assertTrue(wallet.isSuccess());
        // Data with only an id is too little for a user, so the wallet still reports success but
        // holds no user.
        assertNull(wallet.getUser());
        ReferListResponse refer = ReferListResponse.FACTORY.parse(new JSONObject().put("status", true)
                .put("data", new JSONObject().put("credit_received", 75)));
        assertEquals(75, refer.getCreditReceived());
        // Here an absent error key reads as null, unlike CreditResponse, which needs that key.
        assertNull(refer.getError());
    }
}
