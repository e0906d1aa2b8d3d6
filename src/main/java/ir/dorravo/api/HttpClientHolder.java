package ir.dorravo.api;

import okhttp3.OkHttpClient;

/**
 * Single HTTP client for the process, built once at class load with the User-Agent interceptor
 * attached.
 */
public final class HttpClientHolder {
    public static final OkHttpClient httpClient;

    static {
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        httpClientBuilder.addInterceptor(UserAgentInterceptor.INSTANCE);
        httpClient = httpClientBuilder.build();
    }
}
