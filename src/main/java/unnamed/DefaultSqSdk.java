/*
 * Inert ISQSdk implementation: every lifecycle, login and page call returns without doing
 * anything, and every status query reports false. Only the function options are stored and
 * returned, so they survive being set before a real SDK exists.
 */
package unnamed;

import android.content.Context;

import com.cytefen.thinkride.sdk.imp.SQAuthListener;
import com.cytefen.thinkride.sdk.imp.SQFunctionOptions;
import com.cytefen.thinkride.sdk.login.SQLoginListener;
import com.cytefen.thinkride.sdk.start.SQStartPageListener;

/**
 * The SDK outside the app's main process (SQSdk.init's process check failed), and before init
 * when only the function options are read: nothing is set up, so it holds the options and leaves
 * every other call without effect.
 */
public class DefaultSqSdk implements ISQSdk {

    /**
     * The only state; it stays null until setFunctionOptions is called.
     */
    private SQFunctionOptions functionOptions;

    @Override
    public void init(Context context, SQAuthListener authCallback) {
    }

    @Override
    public boolean isInitialized() {
        // Always false, so callers checking it never treat this instance as ready.
        return false;
    }

    @Override
    public boolean isPrivacyAgreed() {
        return false;
    }

    @Override
    public void attach(Context context) {
    }

    @Override
    public void initBusiness() {
    }

    @Override
    public boolean isLogin() {
        // Always false; login below never changes it.
        return false;
    }

    @Override
    public void login(String userUniqueId, String deviceModel, SQLoginListener listener) {
    }

    @Override
    public void openStartPage(SQStartPageListener listener) {
    }

    @Override
    public void loginAndOpenStartPage(String userUniqueId, String deviceModel, SQStartPageListener listener) {
    }

    @Override
    public void agreePrivacy() {
    }

    @Override
    public void logout() {
    }

    @Override
    public void setFunctionOptions(SQFunctionOptions options) {
        // Stored as given, without a copy; getFunctionOptions returns this same object.
        functionOptions = options;
    }

    @Override
    public SQFunctionOptions getFunctionOptions() {
        return functionOptions;
    }

    @Override
    public void release() {
    }
}
