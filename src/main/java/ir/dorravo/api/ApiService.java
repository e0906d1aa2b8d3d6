/*
 * Builds the ApiClient used for network calls and offers a helper for sending crash reports. The
 * constructor fills a builder with a fixed address, the Moshi instance held by MoshiWrapper, an
 * RxCallAdapterFactory on MetrixSchedulers.io and the client from HttpClientHolder, then creates
 * the ApiClient from its interface. sendSentryCrash adds the auth and content-type headers before
 * delegating to that client.
 */
package ir.dorravo.api;

import h.b.l.b.o_2;

import ir.dorravo.AppStateManager;
import ir.dorravo.TimeProvider;
import ir.dorravo.bootstrap.MetrixSchedulers;
import ir.dorravo.bootstrap.MoshiWrapper;
import ir.dorravo.location.rx.adapter.RxCallAdapterFactory;
import ir.dorravo.sentry.model.SentryCrashModel;

import java.util.Map;
import java.util.Objects;

import k.d0.d.i_2;
import k.y.z;

import o.s;

public final class ApiService {

    public ApiService(AppStateManager appStateManager, TimeProvider timeProvider, MoshiWrapper moshiWrapper) {
        i_2.c(appStateManager, "userInfoHolder");
        i_2.c(timeProvider, "authentication");
        i_2.c(moshiWrapper, "moshi");
        this.userInfoHolder = appStateManager;
        this.authentication = timeProvider;
        s.b retroBuilder = new s.b();
        retroBuilder.c("https://analytics.sdk-vendor.example/");
        retroBuilder.b(o.x.a.a.f(moshiWrapper.moshi));
        o_2 scheduler = MetrixSchedulers.io;
        // Throws a NullPointerException with this message when MetrixSchedulers.io is null, before
        // the adapter factory is given it.
        Objects.requireNonNull(scheduler, "scheduler == null");
        retroBuilder.a(new RxCallAdapterFactory(scheduler, false));
        retroBuilder.g(HttpClientHolder.httpClient);
        Object create = retroBuilder.e().b(ApiClient.class);
        i_2.b(create, "Retrofit.Builder()\n     \u2026te(ApiClient::class.java)");
        this.apiClient = (ApiClient)create;
    }

    public final AppStateManager userInfoHolder;
    public final TimeProvider authentication;
    public final ApiClient apiClient;

    /**
     * Builds an X-Sentry-Auth header that carries the given sentryDSN value as its key, plus a
     * JSON content type, and returns whatever ApiClient.sendCrashReport returns for those headers
     * and the crash.
     */
    public final h.b.l.b.b sendSentryCrash(String sentryDSN, SentryCrashModel crash) {
        i_2.c(sentryDSN, "sentryDSN");
        i_2.c(crash, "crash");
        Map map = z.f(k.s.a("X-Sentry-Auth",
                                    "Sentry sentry_version=6,sentry_client=sentry-java/1.7.5,sentry_key=" + sentryDSN),
                              k.s.a("Content-Type", "application/json"));
        h.b.l.b.b sendCrashReport = apiClient.sendCrashReport(map, crash);
        return sendCrashReport;
    }
}
