/*
 * Orders ConnectHelper's bound devices and checks their state. Bind order is by ascending id with
 * unsaved devices last, and the display order puts connected devices first.
 */
package unnamed;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Order and state checks of the bound devices in ConnectHelper's list.
 */
public class DeviceSortUtil {

    private DeviceSortUtil() {
    }

    /** Bind order: the device saved first (lowest id) first; unsaved devices last. */
    public static class DeviceOrderComparator implements Comparator<SqDevice> {
        @Override
        public int compare(SqDevice a, SqDevice b) {
            Long idA = a.getId();
            Long idB = b.getId();
            if (idA == null || idB == null) {
                // A null id sorts after any saved id, and two nulls are equal. For example, ids
                // (null, 5) give 1, so the device with id 5 comes first.
                return idA == null ? (idB == null ? 0 : 1) : -1;
            }
            return Long.compare(idA, idB);
        }
    }

    /** Connected devices first, each group in bind order. */
    public static class DeviceComparator implements Comparator<SqDevice> {
        private final DeviceOrderComparator order = new DeviceOrderComparator();

        @Override
        public int compare(SqDevice a, SqDevice b) {
            // Connection state is read on every comparison, so a device that links during a sort
            // can make the order inconsistent.
            boolean connectedA = ConnectHelper.isDeviceConnected(a);
            boolean connectedB = ConnectHelper.isDeviceConnected(b);
            if (connectedA != connectedB) {
                return connectedA ? -1 : 1;
            }
            return order.compare(a, b);
        }
    }

    /** Sorts the list in bind order; null sorts ConnectHelper's own list. */
    public static void sortDevices(List<SqDevice> devices) {
        // The list is sorted in place; a null ConnectHelper list is left alone.
        List<SqDevice> list = devices != null ? devices : ConnectHelper.getInstance().getDeviceList();
        if (list != null) {
            Collections.sort(list, new DeviceOrderComparator());
        }
    }

    /** A device of the list that is connected now. */
    public static boolean isConnected(SqDevice device) {
        return device != null && ConnectHelper.isDeviceConnected(device);
    }

    /** No such device in the list. */
    public static boolean isInvalid(SqDevice device) {
        // Performs the same null test as isEmpty; neither looks the device up in the list.
        return device == null;
    }

    public static boolean isEmpty(SqDevice device) {
        return device == null;
    }

    /** Standard devices keep the phone's clock; accessories sync their own. */
    public static boolean needsTimeSync(SqDevice device) {
        // Only ecology type 0 gets the time sync; any other type, or a null device, does not.
        return device != null && device.getEcologyType() == 0;
    }
}
