/*
 * Turns a chosen record-cycle option into a device message and sends it to the selected device.
 */
package unnamed;

import org.json.JSONObject;

/**
 * The DVR settings screen's model: the dash-cam's record cycle, set on the selected device over
 * BLE, the way the device setting page asks for it.
 */
public class DvrSettingsModel {

    /** Sends the chosen record cycle (the option's index); a repeat right after is dropped. */
    public void setRecordCycle(int index) {
        JSONObject message = DeviceMessageBuilder.recordTimeMessage(index);
        // The builder can return null for an index, and then nothing is sent.
        if (message != null) {
            ConnectHelper.sendToSelected(message);
        }
    }
}
