package ir.dorravo.api;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Scheduler;

import ir.dorravo.AppStateManager;
import ir.dorravo.TimeProvider;
import ir.dorravo.bootstrap.MetrixSchedulers;
import ir.dorravo.bootstrap.MoshiWrapper;
import ir.dorravo.location.rx.adapter.RxCallAdapterFactory;
import ir.dorravo.sentry.model.SentryCrashModel;

import java.util.Map;
import java.util.Objects;

import kotlin.TuplesKt;
import kotlin.jvm.internal.Intrinsics;
import k.y.z;

import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

/**
 * Builds one ApiClient per instance against the analytics base URL, using the shared HTTP client.
 */
public final class ApiService {

    public ApiService(AppStateManager appStateManager, TimeProvider timeProvider, MoshiWrapper moshiWrapper) {
        Intrinsics.checkParameterIsNotNull(appStateManager, "userInfoHolder");
        Intrinsics.checkParameterIsNotNull(timeProvider, "authentication");
        Intrinsics.checkParameterIsNotNull(moshiWrapper, "moshi");
        this.userInfoHolder = appStateManager;
        this.authentication = timeProvider;
        Retrofit.Builder retroBuilder = new Retrofit.Builder();
        retroBuilder.baseUrl("https://analytics.sdk-vendor.example/");
        retroBuilder.addConverterFactory(MoshiConverterFactory.create(moshiWrapper.moshi));
        // Calls run on the io scheduler through the call adapter, so callers get asynchronous
        // results.
        Scheduler scheduler = MetrixSchedulers.io;
        Objects.requireNonNull(scheduler, "scheduler == null");
        retroBuilder.addCallAdapterFactory(new RxCallAdapterFactory(scheduler, false));
        // Sharing the static client means every service instance gets the same User-Agent
        // interceptor.
        retroBuilder.client(HttpClientHolder.httpClient);
        ApiClient create = retroBuilder.build().create(ApiClient.class);
        Intrinsics.checkExpressionValueIsNotNull(create, "Retrofit.Builder()\n     \u2026te(ApiClient::class.java)");
        this.apiClient = create;
    }

    public final AppStateManager userInfoHolder;
    public final TimeProvider authentication;
    public final ApiClient apiClient;

    /**
     * Sends a crash report with the DSN key placed in the X-Sentry-Auth header; both arguments
     * must be non-null.
     */
    public final Completable sendSentryCrash(String sentryDSN, SentryCrashModel crash) {
        Intrinsics.checkParameterIsNotNull(sentryDSN, "sentryDSN");
        Intrinsics.checkParameterIsNotNull(crash, "crash");
        Map map = z.f(TuplesKt.to("X-Sentry-Auth",
                                    "Sentry sentry_version=6,sentry_client=sentry-java/1.7.5,sentry_key=" + sentryDSN),
                              TuplesKt.to("Content-Type", "application/json"));
        return apiClient.sendCrashReport(map, crash);
    }
}
