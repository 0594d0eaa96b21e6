/*
 * Event carrying an update result for the device identified by tuc. Building it also changes
 * OtaHelper's shared static state. Result 4 or 6 adds tuc to the pending list. Any other result
 * clears deviceReady and removes tuc from that list.
 */
package unnamed;

import com.cytefen.thinkride.ft.ota.OtaHelper;

public class UpdateResultEvent {

    public String tuc;

    public int upResult;

    public UpdateResultEvent(String tuc, int upResult) {
        this.tuc = tuc;
        this.upResult = upResult;
        if (upResult == 4 || upResult == 6) {
            OtaHelper.addPendingMac(tuc);
        } else {
            OtaHelper.deviceReady = false;
            OtaHelper.removePendingMac(tuc);
        }
    }

    public String getTuc() {
        return tuc;
    }

    public int getUpResult() {
        return upResult;
    }

    @Override
    public String toString() {
        return "UpdateResultEvent{" +
                "tuc='" + tuc + '\'' +
                ", upResult=" + upResult +
                '}';
    }
}
