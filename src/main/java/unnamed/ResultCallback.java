/*
 * A single method, so a lambda can implement it; result receives the one value.
 */
package unnamed;

/**
 * Receives the single result of an asynchronous call.
 */
public interface ResultCallback<T> {

    void result(T result);
}
