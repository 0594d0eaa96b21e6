package unnamed;

/** A screen that sends an SMS code and has it checked (FetchPwdPresenter). */
public interface FetchPwdView {

    /** The send result: 200 sent; 30005 sent shortly before, wait expire seconds; else an error. */
    void onRequestResult(int code, int expire, String sms);

    /** The check result: 200 the code is right; else an error. */
    void onVerifyResult(int code);
}
