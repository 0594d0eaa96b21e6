/*
 * Posts StatusInfo(true, mac, 0) on the default EventBus, so subscribers to StatusInfo learn that
 * this accessory changed.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;

/**
 * Tells the screens that an accessory's association with a unit changed (the same StatusInfo the
 * association dialog posts).
 */
public class AssociationNotifier {

    public static void onAssociationChanged(String mac) {
        EventBus.getDefault().post(new StatusInfo(true, mac, 0));
    }
}
