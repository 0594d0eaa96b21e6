/*
 * Callbacks that the install flow invokes on the screen; checkInstallSpace is the only one handed
 * the upgrade task, and refreshButtons is given an installing flag.
 */
package unnamed;

import com.pelnorex.thinkride.base.IBaseView;

/**
 * What the theme install (ThemeEventManager) asks of the theme detail screen. isCurrentTheme
 * tells whether the screen shows the theme being installed; only then is it updated.
 */
public interface ThemeDetailView extends IBaseView {

    boolean isCurrentTheme();

    void purchaseOrInstall();

    void refreshButtons(boolean installing);

    void cancelDownload();

    void onInstallProgress(int progress);

    void onInstallTimeout();

    boolean checkInstallSpace(OtaUpgradeTask task);
}
