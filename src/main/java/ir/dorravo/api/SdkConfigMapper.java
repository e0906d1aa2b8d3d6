package ir.dorravo.api;

import io.reactivex.rxjava3.functions.Function;

import ir.dorravo.network.SDKConfigResponseModel;

/**
 * Stateless mapper that unwraps the config field from the response model.
 */
public final class SdkConfigMapper<T, R> implements Function<T, R> {

    public static final SdkConfigMapper INSTANCE = new SdkConfigMapper<>();

    @Override
    public final Object apply(Object obj) {
        return ((SDKConfigResponseModel)obj).config;
    }

}
