/*
 * Adds showTip, which sets a title and a tip, to PageBaseView.
 */
package unnamed;

/**
 * The page shown when a wallpaper download or transfer failed: a title and a tip.
 */
public interface FailPageView extends PageBaseView {

    void showTip(String title, String tip);
}
