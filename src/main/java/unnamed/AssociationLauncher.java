/*
 * Shows the association dialog first, then starts the requested action on it. It returns the
 * dialog so the caller can keep a reference to it.
 */
package unnamed;

import android.app.Activity;

/**
 * Starts associating a radar with a unit (or changing/ending that association) and shows its
 * progress. type: 1 associate, 2 associate over a Bluetooth link between the devices,
 * 3/4 disassociate, 5 change the associated device.
 */
public final class AssociationLauncher {

    private AssociationLauncher() {
    }

    public static AssociationDialog start(Activity activity, String adasMac, int associatedId, int type,
                                          int source, long deviceId) {
        AssociationDialog dialog = new AssociationDialog(activity, adasMac, associatedId, source);
        dialog.show();
        // The second argument is always 1 for every action started here.
        dialog.startAction(type, 1, deviceId);
        return dialog;
    }
}
