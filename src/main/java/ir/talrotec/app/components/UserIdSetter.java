/*
 * Receives OneSignal's ids once they are available and stores only the user id in the session
 * state, ignoring the registration id.
 */
package ir.talrotec.app.components;

import com.onesignal.OneSignal;

import app.session.SessionState;

import kotlin.jvm.internal.Intrinsics;

final class UserIdSetter implements OneSignal.IdsAvailableHandler {

    public static final UserIdSetter INSTANCE = new UserIdSetter();

    UserIdSetter() {

    }

    @Override
    public final void idsAvailable(String userId, String registrationId) {
        Intrinsics.checkExpressionValueIsNotNull(userId, "userId");
        SessionState.Companion.setPushUserId(userId);
    }
}
