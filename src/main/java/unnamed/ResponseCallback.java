/*
 * Abstract callback that receives one result of type T.
 */
package unnamed;

public abstract class ResponseCallback<T> {
    public abstract void onResponse(T success);
}
