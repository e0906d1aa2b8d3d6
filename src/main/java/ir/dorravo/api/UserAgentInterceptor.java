/*
 * Sets a User-Agent header on each request that passes through the chain. The value is the
 * http.agent system property after SchedulerUtils.stripNonAscii, or "Android-Agent" when there is
 * none; HttpClientHolder installs the single INSTANCE.
 */
package ir.dorravo.api;

import ir.dorravo.bootstrap.SchedulerUtils;

import l.a0;
import l.c0;
import l.u;

public final class UserAgentInterceptor implements u {

    public static final UserAgentInterceptor INSTANCE = new UserAgentInterceptor();

    @Override
    public final c0 intercept(u.a chain) {
        a0.a requestBuilder = chain.e().h();
        String userAgent = System.getProperty("http.agent");
        if (userAgent != null) {
            userAgent = SchedulerUtils.stripNonAscii(userAgent);
        }
        // Fall back to a fixed agent when the system one is missing or empty
        if (userAgent == null || userAgent.length() <= 0) {
            userAgent = "Android-Agent";
        }
        requestBuilder.c("User-Agent", userAgent);
        return chain.d(requestBuilder.a());
    }

}
