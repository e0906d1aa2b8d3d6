/*
 * Holds one user's profile as strings and builds it from server JSON. Every field starts as an
 * empty string and each setter rejects null, so the getters never return null. The shared parser
 * offers two builders: fromJson reads the full record, and fromPhoneJson reads a shorter set that
 * includes the phone. Fields a builder does not read keep their empty default. Either builder
 * throws JSONException at the first absent key, so no partly filled User is returned.
 */
package ir.talrotec.app.models;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

public final class User {

    /**
     * The only instance, since the parser's constructor is private; callers use
     * User.parser.fromJson(...) or User.parser.fromPhoneJson(...).
     */
    public static final UserParser parser = new UserParser();

    private String id = "";
    private String firstName = "";
    private String lastName = "";
    private String username = "";
    /**
     * credit, ocrUsage, broughtUsers and shaparakPayments are kept as text, so code that does
     * arithmetic on them must parse them itself.
     */
    private String credit = "";
    private String ocrUsage = "";
    private String lastDonateMessage = "";
    private String createdAt = "";
    private String updatedAt = "";
    private String referrer = "";
    private String broughtUsers = "";
    private String langCode = "";
    private String shaparakPayments = "";
    private String whichBot = "";
    private String phone = "";

    public final String getBroughtUsers() {
        return this.broughtUsers;
    }

    public final void setBroughtUsers(String broughtUsers) {
        // Kotlin's runtime check throws when given null, naming the parameter "<set-?>"; the same
        // check guards every setter below.
        Intrinsics.checkParameterIsNotNull(broughtUsers, "<set-?>");
        this.broughtUsers = broughtUsers;
    }

    public final String getCreatedAt() {
        return this.createdAt;
    }

    public final void setCreatedAt(String createdAt) {
        Intrinsics.checkParameterIsNotNull(createdAt, "<set-?>");
        this.createdAt = createdAt;
    }

    public final String getCredit() {
        return this.credit;
    }

    public final void setCredit(String credit) {
        Intrinsics.checkParameterIsNotNull(credit, "<set-?>");
        this.credit = credit;
    }

    public final String getFirstName() {
        return this.firstName;
    }

    public final void setFirstName(String firstName) {
        Intrinsics.checkParameterIsNotNull(firstName, "<set-?>");
        this.firstName = firstName;
    }

    public final String getId() {
        return this.id;
    }

    public final void setId(String id) {
        Intrinsics.checkParameterIsNotNull(id, "<set-?>");
        this.id = id;
    }


    public final String getLangCode() {
        return this.langCode;
    }

    public final void setLangCode(String langCode) {
        Intrinsics.checkParameterIsNotNull(langCode, "<set-?>");
        this.langCode = langCode;
    }

    public final String getLastDonateMessage() {
        return this.lastDonateMessage;
    }

    public final void setLastDonateMessage(String lastDonateMessage) {
        Intrinsics.checkParameterIsNotNull(lastDonateMessage, "<set-?>");
        this.lastDonateMessage = lastDonateMessage;
    }

    public final String getLastName() {
        return this.lastName;
    }

    public final void setLastName(String lastName) {
        Intrinsics.checkParameterIsNotNull(lastName, "<set-?>");
        this.lastName = lastName;
    }

    public final String getOcrUsage() {
        return this.ocrUsage;
    }

    public final void setOcrUsage(String ocrUsage) {
        Intrinsics.checkParameterIsNotNull(ocrUsage, "<set-?>");
        this.ocrUsage = ocrUsage;
    }

    public final String getReferrer() {
        return this.referrer;
    }

    public final void setReferrer(String referrer) {
        Intrinsics.checkParameterIsNotNull(referrer, "<set-?>");
        this.referrer = referrer;
    }

    public final String getShaparakPayments() {
        return this.shaparakPayments;
    }

    public final void setShaparakPayments(String shaparakPayments) {
        Intrinsics.checkParameterIsNotNull(shaparakPayments, "<set-?>");
        this.shaparakPayments = shaparakPayments;
    }

    public final String getUpdatedAt() {
        return this.updatedAt;
    }

    public final void setUpdatedAt(String updatedAt) {
        Intrinsics.checkParameterIsNotNull(updatedAt, "<set-?>");
        this.updatedAt = updatedAt;
    }

    public final String getUsername() {
        return this.username;
    }

    public final void setUsername(String username) {
        Intrinsics.checkParameterIsNotNull(username, "<set-?>");
        this.username = username;
    }

    public final String getWhichBot() {
        return this.whichBot;
    }

    public final void setWhichBot(String whichBot) {
        Intrinsics.checkParameterIsNotNull(whichBot, "<set-?>");
        this.whichBot = whichBot;
    }

    public final String getPhone() {
        return this.phone;
    }

    public final void setPhone(String phone) {
        Intrinsics.checkParameterIsNotNull(phone, "<set-?>");
        this.phone = phone;
    }


    public static final class UserParser {
        /**
         * Reads fourteen keys in a fixed order and sets the matching field from each; phone is not
         * read and stays "".
         */
        public final User fromJson(JSONObject obj) throws JSONException {
            Intrinsics.checkParameterIsNotNull(obj, "obj");
            // A fresh User per call; the parser has no fields, so separate calls never share a
            // result.
            User user = new User();
            // getString throws JSONException when the key is absent, and Android's org.json
            // converts a non-string value such as the number 12 to "12".
            String string = obj.getString("id");
            // Throws if the call returned null, with the quoted expression as the message; each
            // later read repeats this pair of steps.
            Intrinsics.checkExpressionValueIsNotNull(string, "obj.getString(\"id\")");
            user.setId(string);
            string = obj.getString("first_name");
            Intrinsics.checkExpressionValueIsNotNull(string, "obj.getString(\"first_name\")");
            user.setFirstName(string);
            string = obj.getString("last_name");
            Intrinsics.checkExpressionValueIsNotNull(string, "obj.getString(\"last_name\")");
            user.setLastName(string);
            string = obj.getString("username");
            Intrinsics.checkExpressionValueIsNotNull(string, "obj.getString(\"username\")");
            user.setUsername(string);
            string = obj.getString("credit");
            Intrinsics.checkExpressionValueIsNotNull(string, "obj.getString(\"credit\")");
            user.setCredit(string);
            string = obj.getString("ocr_usage");
            Intrinsics.checkExpressionValueIsNotNull(string, "obj.getString(\"ocr_usage\")");
            user.setOcrUsage(string);
            string = obj.getString("last_donate_message");
            Intrinsics.checkExpressionValueIsNotNull(string, "obj.getString(\"last_donate_message\")");
            user.setLastDonateMessage(string);
            string = obj.getString("created_at");
            Intrinsics.checkExpressionValueIsNotNull(string, "obj.getString(\"created_at\")");
            user.setCreatedAt(string);
            string = obj.getString("updated_at");
            Intrinsics.checkExpressionValueIsNotNull(string, "obj.getString(\"updated_at\")");
            user.setUpdatedAt(string);
            string = obj.getString("referrer");
            Intrinsics.checkExpressionValueIsNotNull(string, "obj.getString(\"referrer\")");
            user.setReferrer(string);
            // Key names switch here from snake_case to camelCase (broughtUsers, langCode,
            // shaparakPayments, whichBot); the server's keys must match exactly, or the whole
            // parse fails.
            string = obj.getString("broughtUsers");
            Intrinsics.checkExpressionValueIsNotNull(string, "obj.getString(\"broughtUsers\")");
            user.setBroughtUsers(string);
            string = obj.getString("langCode");
            Intrinsics.checkExpressionValueIsNotNull(string, "obj.getString(\"langCode\")");
            user.setLangCode(string);
            string = obj.getString("shaparakPayments");
            Intrinsics.checkExpressionValueIsNotNull(string, "obj.getString(\"shaparakPayments\")");
            user.setShaparakPayments(string);
            string = obj.getString("whichBot");
            Intrinsics.checkExpressionValueIsNotNull(string, "obj.getString(\"whichBot\")");
            user.setWhichBot(string);
            return user;
        }

        /**
         * Reads seven keys: id, first_name, last_name, credit, ocr_usage, created_at and phone.
         * username, last_donate_message, updated_at, referrer, broughtUsers, langCode,
         * shaparakPayments and whichBot are not read and stay "".
         */
        public final User fromPhoneJson(JSONObject obj) throws JSONException {
            Intrinsics.checkParameterIsNotNull(obj, "obj");
            User user = new User();
            String string = obj.getString("id");
            Intrinsics.checkExpressionValueIsNotNull(string, "obj.getString(\"id\")");
            user.setId(string);
            string = obj.getString("first_name");
            Intrinsics.checkExpressionValueIsNotNull(string, "obj.getString(\"first_name\")");
            user.setFirstName(string);
            string = obj.getString("last_name");
            Intrinsics.checkExpressionValueIsNotNull(string, "obj.getString(\"last_name\")");
            user.setLastName(string);
            string = obj.getString("credit");
            Intrinsics.checkExpressionValueIsNotNull(string, "obj.getString(\"credit\")");
            user.setCredit(string);
            string = obj.getString("ocr_usage");
            Intrinsics.checkExpressionValueIsNotNull(string, "obj.getString(\"ocr_usage\")");
            user.setOcrUsage(string);
            string = obj.getString("created_at");
            Intrinsics.checkExpressionValueIsNotNull(string, "obj.getString(\"created_at\")");
            user.setCreatedAt(string);
            // The only builder that sets phone. Example: a payload with every key except phone
            // fails here after six fields were already set on a User that is then never returned.
            string = obj.getString("phone");
            Intrinsics.checkExpressionValueIsNotNull(string, "obj.getString(\"phone\")");
            user.setPhone(string);
            return user;
        }

        private UserParser() {
        }
    }
}
