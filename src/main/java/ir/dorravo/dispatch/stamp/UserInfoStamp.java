/*
 * Reports the app state manager's user id as the single userId entry, read fresh on every write
 * through BaseStamp.
 */
package ir.dorravo.dispatch.stamp;

import ir.dorravo.bootstrap.SdkGlobals;
import ir.dorravo.di.MetrixComponent;
import ir.dorravo.di.MetrixComponentApi;
import ir.dorravo.messaging.stamp.StampType;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

public final class UserInfoStamp extends BaseStamp {
    public static final UserInfoStamp INSTANCE = new UserInfoStamp();
    public static final StampType stampType = StampType.USER_INFO_STAMP;

    @Override
    public StampType getMessageType() {
        return stampType;
    }

    @Override
    public Map<String, Object> getData() {
        MetrixComponentApi metrixComponent = SdkGlobals.metrixComponent;
        String userId = ((MetrixComponent) metrixComponent).getAppStateManager().getUserId();
        // An empty id becomes null, so "" serializes as null and "u1" as is; getUserId must not
        // return null, since length() is called on it.
        return MapsKt.mapOf(
                TuplesKt.to("userId", userId.length() > 0 ? userId : null)
        );
    }
}
