package ir.dorravo.api;

import io.reactivex.rxjava3.functions.Function;

import ir.dorravo.location.rx.Optional;

import retrofit2.Response;

/**
 * Stateless mapper shared through INSTANCE; reads the location header from a raw response.
 */
public final class RedirectLocationMapper<T, R> implements Function<T, R> {

    public static final RedirectLocationMapper INSTANCE = new RedirectLocationMapper<>();

    @Override
    public final Object apply(Object obj) {
        Response response = (Response)obj;
        // A missing header gives an Optional holding null.
        return new Optional<>(response.headers().get("location"));
    }

}
