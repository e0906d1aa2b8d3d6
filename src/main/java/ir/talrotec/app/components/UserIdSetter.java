package ir.talrotec.app.components;

import com.onesignal.OneSignal;

import app.session.SessionState;

import kotlin.jvm.internal.Intrinsics;

final class UserIdSetter implements OneSignal.IdsAvailableHandler {

    /**
     * Stateless, so one shared instance serves every registration.
     */
    public static final UserIdSetter INSTANCE = new UserIdSetter();

    UserIdSetter() {

    }

    @Override
    public final void idsAvailable(String userId, String registrationId) {
        SessionState.Companion companion = SessionState.Companion;
        Intrinsics.checkExpressionValueIsNotNull(userId, "userId");
        companion.setPushUserId(userId);
    }
}
