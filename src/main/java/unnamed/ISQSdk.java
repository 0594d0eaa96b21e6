/*
 * Declares the SDK's operations: setting up with an auth listener, attaching to a context, signing
 * in, opening the start page, privacy consent, options and release. Every default method forwards
 * straight to one abstract method under another name. An implementation therefore supplies only
 * the abstract group, and the aliases always behave the same as their targets. isInit and isReady
 * are two names for the same isInitialized check, so they can never disagree.
 */
package unnamed;

import android.content.Context;

import com.cytefen.thinkride.sdk.imp.SQAuthListener;
import com.cytefen.thinkride.sdk.imp.SQFunctionOptions;
import com.cytefen.thinkride.sdk.login.SQLoginListener;
import com.cytefen.thinkride.sdk.start.SQStartPageListener;

/**
 * The SDK implementation behind SQSdk. SqSdkImp implements the first group; the default methods
 * give SQSdk's and the activity tracker's names for the same calls.
 */
public interface ISQSdk {

    void init(Context context, SQAuthListener authCallback);

    boolean isInitialized();

    boolean isPrivacyAgreed();

    void attach(Context context);

    void initBusiness();

    boolean isLogin();

    void login(String userUniqueId, String deviceModel, SQLoginListener listener);

    void openStartPage(SQStartPageListener listener);

    void loginAndOpenStartPage(String userUniqueId, String deviceModel, SQStartPageListener listener);

    void agreePrivacy();

    void logout();

    void setFunctionOptions(SQFunctionOptions options);

    SQFunctionOptions getFunctionOptions();

    void release();

    default boolean isInit() {
        return isInitialized();
    }

    default boolean isReady() {
        return isInitialized();
    }

    default void start(SQStartPageListener listener) {
        openStartPage(listener);
    }

    /**
     * The second argument is named phone here, but it is passed on unchanged as the deviceModel
     * parameter of loginAndOpenStartPage.
     */
    default void startWithUser(String userUniqueId, String phone, SQStartPageListener listener) {
        loginAndOpenStartPage(userUniqueId, phone, listener);
    }

    default void agreeToPrivacy() {
        agreePrivacy();
    }

    default void loginOut() {
        logout();
    }

    /** Resumes the device session and starts projection whenever the Wi-Fi link comes up. */
    default void automaticConnectionWifiToAnyPage(Context context) {
        // The default does nothing beyond attach(context), so whatever happens when Wi-Fi comes up
        // depends on the implementation's attach.
        attach(context);
    }

    default void setSQFunctionOptions(SQFunctionOptions options) {
        setFunctionOptions(options);
    }

    default SQFunctionOptions getSQFunctionOptions() {
        return getFunctionOptions();
    }
}
