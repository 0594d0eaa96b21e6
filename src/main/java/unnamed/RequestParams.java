/*
 * Asks the ConnectHelper singleton for the selected uc on every call, so the value is never
 * cached.
 */
package unnamed;

/**
 * Parameters that requests share: for the scene list, the selected device's uc.
 */
public class RequestParams {

    public static String getSceneParam() {
        return ConnectHelper.getInstance().getSelectedUc();
    }
}
