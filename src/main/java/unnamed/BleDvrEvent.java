package unnamed;

/**
 * A dash-cam setting the device reported over BLE: type says which one value holds (1 language,
 * 2 screen period, 3 record time, 4 mirror), mac is the device.
 */
public class BleDvrEvent {

    private final int type;
    private final String mac;
    private final int value;

    public BleDvrEvent(int type, String mac, int value) {
        this.type = type;
        this.mac = mac;
        this.value = value;
    }
    }

 * A dash-cam setting the device reported over BLE, from the device with the given MAC. type says
 * which one: 1 language, 2 screen period, 3 record time, 4 mirror; the matching index holds it.
 */
public class BleDvrEvent {
    private final int type;
    private final String mac;
    private final int index;

    public BleDvrEvent(int type, String mac, int index) {
        this.type = type;
        this.mac = mac;
        this.index = index;
    }

    public int getType() {
        return type;
    }

    public String getMac() {
        return mac;
    }

    public int getLanguageIndex() {
        return value;
    }

    public int getScreenIndex() {
        return value;
    }

    public int getPeriod() {
        return value;
    }

    public int getRecordTimeIndex() {
        return value;
    }

    public int getMirrorIndex() {
        return value;
    }

    /** The screen period of a type 2 event. */
    public int getPeriod() {
        return index;
    }

    public int getLanguageIndex() {
        return index;
    }

    public int getScreenIndex() {
        return index;
    }

    public int getRecordTimeIndex() {
        return index;
    }

    public int getMirrorIndex() {
        return index;
    }
}
