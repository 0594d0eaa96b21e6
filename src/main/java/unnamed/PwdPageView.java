package unnamed;

/** The password login page view a login fragment hands its layout to. */
public interface PwdPageView extends PageBaseView, PwdLoginView {

    /** Runs once the hosting fragment's view exists. */
    void initPage();

    /** Drops the hosting activity when the fragment's view goes. */
    void detach();
}
