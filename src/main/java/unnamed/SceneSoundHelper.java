/*
 * The selected device is read from ConnectHelper on each call, so the answer follows a change of
 * selection with nothing stored here.
 */
package unnamed;

/**
 * The scene whose sound settings the flexible screen applies: the scene in use on the selected
 * device, 0 when no device is selected.
 */
public class SceneSoundHelper {

    private SceneSoundHelper() {
    }

    public static int getUseScene() {
        SqDevice device = ConnectHelper.getInstance().getSelectedDevice();
        return device == null ? 0 : device.getUseScene();
    }
}
