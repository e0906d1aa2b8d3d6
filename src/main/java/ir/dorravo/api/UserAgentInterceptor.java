package ir.dorravo.api;

import ir.dorravo.bootstrap.SchedulerUtils;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sets the User-Agent header on every request from the system http.agent property.
 */
public final class UserAgentInterceptor implements Interceptor {

    public static final UserAgentInterceptor INSTANCE = new UserAgentInterceptor();

    @Override
    public final Response intercept(Interceptor.Chain chain) {
        Request.Builder requestBuilder = chain.request().newBuilder();
        String userAgent = System.getProperty("http.agent");
        if (userAgent != null) {
            // Non-ASCII characters are removed, since header values must be ASCII.
            userAgent = SchedulerUtils.stripNonAscii(userAgent);
        }
        // Fall back to a fixed agent when the system one is missing or empty
        if (userAgent == null || userAgent.length() <= 0) {
            userAgent = "Android-Agent";
        }
        // Replaces any User-Agent already on the request.
        requestBuilder.header("User-Agent", userAgent);
        return chain.proceed(requestBuilder.build());
    }

}
