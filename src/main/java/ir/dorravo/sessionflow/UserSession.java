/*
 * Holds the current session id and a persisted session number. When a new session is pending,
 * startNewSession draws a 16-character random id and increments the stored number. Callers invoke
 * it before reading either value, and SessionResetAction sets the pending flag again.
 */
package ir.dorravo.sessionflow;

import ir.dorravo.location.PreferenceProperty;
import ir.dorravo.location.PreferenceStore;
import ir.dorravo.internal.RandomStringGenerator;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class UserSession {
    private static final int sessionIdLength = 16;
    private static final String KEY_USER_SESSION = "user_session_number";

    public static final KProperty[] $$delegatedProperties;
    public boolean isSessionNumberPending;
    public String sessionId;
    public final PreferenceProperty sessionNumberPreference;

    static {
        // Property reference handed to the persisted session number
        KProperty[] properties = new KProperty[1];
        // This property reference is passed as the property argument to the preference's getValue
        // and setValue calls.
        MutablePropertyReference1Impl sessionNumberReference = new MutablePropertyReference1Impl(
                Reflection.getOrCreateKotlinClass(UserSession.class), "sessionNumber", "getSessionNumber()I");
        Reflection.mutableProperty1(sessionNumberReference);
        properties[0] = sessionNumberReference;
        $$delegatedProperties = properties;
    }

    public UserSession(PreferenceStore metrixStorage) {
        isSessionNumberPending = true;
        sessionId = "";
        // The stored number reads -1 until a session has started. The first start stores 0, so
        // isFirstSession stays true for that session, and the next session stores 1.
        sessionNumberPreference = metrixStorage.intPreference(KEY_USER_SESSION, -1);
    }

    public final int getSessionNumber() {
        return ((Number) sessionNumberPreference.getValue(this, $$delegatedProperties[0])).intValue();
    }

    public final boolean isFirstSession() {
        return getSessionNumber() <= 0;
    }

    /**
     * Synchronized so that two callers cannot both see the pending flag and increment the number
     * twice.
     */
    public final synchronized void startNewSession() {
        if (isSessionNumberPending) {
            sessionId = RandomStringGenerator.INSTANCE.generate(sessionIdLength);
            int sessionNumber = getSessionNumber() + 1;
            sessionNumberPreference.setValue(this, $$delegatedProperties[0], sessionNumber);
            isSessionNumberPending = false;
        }
    }
}
