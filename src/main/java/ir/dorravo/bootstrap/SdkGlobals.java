/*
 * Static, mutable slots for the app id and the component; ConfigManager needs appId set before it
 * fetches config.
 */
package ir.dorravo.bootstrap;

import ir.dorravo.di.MetrixComponentApi;

public final class SdkGlobals {

    public static String appId;

    public static MetrixComponentApi metrixComponent;
}
