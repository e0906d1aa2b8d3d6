package ir.dorravo.api;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import ir.dorravo.AttributionData;
import ir.dorravo.messaging.MessageAdapter;
import ir.dorravo.network.ResponseModel;
import ir.dorravo.network.SDKConfigResponseModel;
import ir.dorravo.sentry.model.SentryCrashModel;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit-style service interface; relative paths resolve against the base URL set in ApiService,
 * while absolute URLs bypass it.
 */
public interface ApiClient {

    @GET("/apps/{appId}/users/{userId}/attribution-info")
    Single<AttributionData> fetchAttributionInfo(@Path("appId") String appId, @Path("userId") String userId);

    /**
     * Absolute URL, so this call ignores the base URL; version and appId go in the query string.
     */
    @GET("https://cdn.sdk-vendor.example/config/sdk-config")
    Single<SDKConfigResponseModel> fetchSdkConfig(@Query("version") String version, @Query("appId") String appId);

    @Headers("Content-Type: application/json")
    @POST("/v3/engagement_event")
    Single<ResponseModel> sendEngagementEvent(@Header("X-Application-Id") String appId, @Header("Authorization") String userId,
                                               @Header("MTX-Platform") String platform, @Header("MTX-SDK-Version") String sdkVersion,
                                               @Body MessageAdapter headersObject);

    /**
     * The tracker path segment is substituted as given; the raw response is kept so the caller can
     * read headers such as location.
     */
    @GET("https://tracker.sdk-vendor.example/{metrixTracker}")
    Single<Response<ResponseBody>> pingTracker(@Path("metrixTracker") String metrixTracker);

    /**
     * Headers come from the caller as a map, so the auth header can vary per call.
     */
    @POST("https://sdk-sentry.sdk-vendor.example/api/6/store/?stacktrace.app.packages=ir.dorravo")
    Completable sendCrashReport(@HeaderMap Map<String, String> headers, @Body SentryCrashModel sentryCrashModel);

}
