package unnamed;

/**
 * Callback that receives one result; ResultCallback2 under the name the signal pairing, ride action
 * and feedback screens use, so the dialogs that take a ResultCallback2 take it too.
 */
public interface OnResultCallback<T> extends ResultCallback2<T> {
}
