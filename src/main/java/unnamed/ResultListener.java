package unnamed;

/**
 * Callback that receives one result; the same shape as ResultCallback2, so the dialogs that take a
 * ResultCallback2 take it too.
 */
public interface ResultListener<T> extends ResultCallback2<T> {
}
