package unnamed;

/** A screen that changes the account's mobile number (PhonePresenter). */
public interface PhoneView {

    /** The server's status_code: 200 changed; -1 when no answer came. */
    void onChangeResult(int code);
}
