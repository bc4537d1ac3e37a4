package Util;

/**
 * How the app's SDK glue answers the bridge: complete(value) with the result for JS.
 */
public interface CompletionHandler<T> {
    void complete(T value);

    void complete();

    void setProgressData(T value);
}
