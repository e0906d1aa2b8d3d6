/*
 * Holds one x client, built once on class load with UserAgentInterceptor added, which ApiService
 * hands to its builder.
 */
package ir.dorravo.api;

import l.x;

public final class HttpClientHolder {
    public static final x httpClient;

    static {
        x.b httpClientBuilder = new x.b();
        httpClientBuilder.a(UserAgentInterceptor.INSTANCE);
        httpClient = httpClientBuilder.b();
    }
}
