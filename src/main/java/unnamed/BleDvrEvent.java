package unnamed;

/**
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
