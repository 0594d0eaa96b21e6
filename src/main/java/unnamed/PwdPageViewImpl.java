/*
 * Hands LoginPwdFragment a PwdLoginPresenter built with the given callbacks, so that presenter's
 * page rules and its login call all go to those callbacks.
 */
package unnamed;

import com.pelnorex.thinkride.base.BaseProActivity;

/** The password login page view, its rules and login call taken from the hosting fragment. */
public class PwdPageViewImpl extends LoginPwdFragment implements PwdPageView {

    public PwdPageViewImpl(BaseProActivity activity, PageCallbacks callbacks) {
        super(activity, new PwdLoginPresenter(callbacks));
    }
}
