package unnamed;

/** A screen that changes the account's mobile number (PhonePresenter). */
public interface PhoneView {

    /** The server's status_code: 200 changed; -1 when no answer came. A screen that only starts the change hears nothing. */
    default void onChangeResult(int code) {
    }
}
