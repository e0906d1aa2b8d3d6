/*
 * Declares the remote calls the SDK makes, one annotated method per endpoint. They cover
 * attribution info for an app and user, SDK config for a version and app id, engagement events
 * sent as JSON with app, authorization, platform and SDK-version headers, a tracker ping, and
 * crash reports with headers built by the caller. ApiService builds its ApiClient from this
 * interface, so each method's annotations alone describe its request.
 */
package ir.dorravo.api;

import h.b.l.b.p;

import ir.dorravo.AttributionData;
import ir.dorravo.messaging.MessageAdapter;
import ir.dorravo.network.ResponseModel;
import ir.dorravo.network.SDKConfigResponseModel;
import ir.dorravo.sentry.model.SentryCrashModel;

import java.util.Map;

import l.d0;

import o.r;
import o.y.i_2;
import o.y.j_2;
import o.y.k_2;
import o.y.o_2;
import o.y.s;
import o.y.t;

public interface ApiClient {

    @o.y.f_2("/apps/{appId}/users/{userId}/attribution-info")
    p<AttributionData> fetchAttributionInfo(@s("appId") String appId, @s("userId") String userId);

    @o.y.f_2("https://cdn.sdk-vendor.example/config/sdk-config")
    p<SDKConfigResponseModel> fetchSdkConfig(@t("version") String version, @t("appId") String appId);

    @k_2("Content-Type: application/json")
    @o_2("/v3/engagement_event")
    p<ResponseModel> sendEngagementEvent(@i_2("X-Application-Id") String appId, @i_2("Authorization") String userId,
                                               @i_2("MTX-Platform") String platform, @i_2("MTX-SDK-Version") String sdkVersion,
                                               @o.y.a MessageAdapter headersObject);

    /**
     * Yields the response wrapped in r, the same type RedirectLocationMapper casts its input to.
     */
    @o.y.f_2("https://tracker.sdk-vendor.example/{metrixTracker}")
    p<r<d0>> pingTracker(@s("metrixTracker") String metrixTracker);

    @o_2("https://sdk-sentry.sdk-vendor.example/api/6/store/?stacktrace.app.packages=ir.dorravo")
    h.b.l.b.b sendCrashReport(@j_2 Map<String, String> headers, @o.y.a SentryCrashModel sentryCrashModel);

}
