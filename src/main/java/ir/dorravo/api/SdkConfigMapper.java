/*
 * Unwraps an SDKConfigResponseModel to its config field; the cast fails for any other input type.
 */
package ir.dorravo.api;

import ir.dorravo.network.SDKConfigResponseModel;

public final class SdkConfigMapper<T, R> implements h.b.l.d.d_2<T, R> {

    public static final SdkConfigMapper INSTANCE = new SdkConfigMapper<>();

    @Override
    public final Object a(Object obj) {
        return ((SDKConfigResponseModel)obj).config;
    }

}
