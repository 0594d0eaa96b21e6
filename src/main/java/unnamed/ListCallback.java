/*
 * Generic callback that receives a query's successful result.
 */
package unnamed;

/**
 * Receives the result of a list query.
 */
public interface ListCallback<T> {
    void onSuccess(T result);
}
