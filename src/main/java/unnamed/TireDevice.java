/*
 * Holds the latest reading of one tire sensor and the slot it fills. Setting the slot or copying
 * in a newer report posts a TireSwitchEvent with manual false on the default EventBus so the
 * screens redraw. The four status flags are folded into one fault value by getStatus, which the
 * alarm getters share.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * One tire sensor as last reported: its MAC, pressure, temperature and the status bits it sends
 * (leak, battery, temperature, pressure; 0 is fine). TireMonitor keeps one per paired slot.
 */
public class TireDevice {
    public String mac;
    /** The slot this sensor fills: 1 front, 2 rear, 0 not paired yet. */
    public int type;
    public float pressure;
    public int temperature;
    public int leakStatus;
    public int batStatus;
    public int tempStatus;
    public int preStatus;

    public TireDevice() {
    }

    /**
     * Leaves type at 0. A sensor built from a report has no slot until attach or update gives it
     * one.
     */
    public TireDevice(String mac, float pressure, int temperature, int leakStatus, int batStatus, int tempStatus, int preStatus) {
        this.mac = mac;
        this.pressure = pressure;
        this.temperature = temperature;
        this.leakStatus = leakStatus;
        this.batStatus = batStatus;
        this.tempStatus = tempStatus;
        this.preStatus = preStatus;
    }

    public String getMac() {
        return mac;
    }

    public float getPressure() {
        return pressure;
    }

    /** The pressure as the given slot shows it, to one decimal. */
    public float getPressure(int type) {
        // Goes through String.valueOf so rounding works on the printed float rather than its
        // binary value. 2.35f prints as "2.35" and rounds half up to 2.4, while new
        // BigDecimal(2.35f) would hold 2.3499999… and give 2.3.
        return new BigDecimal(String.valueOf(pressure)).setScale(1, RoundingMode.HALF_UP).floatValue();
    }

    public int getTemperature() {
        return temperature;
    }

    public int getTemp() {
        return temperature;
    }

    public int getLeakStatus() {
        return leakStatus;
    }

    public int getBatStatus() {
        return batStatus;
    }

    public int getTempStatus() {
        return tempStatus;
    }

    public int getPreStatus() {
        return preStatus;
    }

    /** 1 when the sensor reports any fault (leak, battery, temperature or pressure), else 0. */
    public int getStatus() {
        // A single nonzero flag is enough. For example, batStatus 2 with the rest 0 gives 1.
        return (leakStatus != 0 || batStatus != 0 || tempStatus != 0 || preStatus != 0) ? 1 : 0;
    }

    public int getAlarm() {
        return getStatus();
    }

    public int getAlarmState() {
        return getStatus();
    }

    /** Takes the slot and tells the screens. */
    public void attach(int type) {
        this.type = type;
        // manual false marks this as a redraw caused by data, not one the user asked for.
        EventBus.getDefault().post(new TireSwitchEvent(false));
    }

    /** Takes a newer report of the same sensor. */
    public void update(int type, TireDevice report) {
        // Everything but mac is copied, so the record keeps its own MAC while taking the report's
        // readings. report must be non-null.
        this.type = type;
        this.pressure = report.pressure;
        this.temperature = report.temperature;
        this.leakStatus = report.leakStatus;
        this.batStatus = report.batStatus;
        this.tempStatus = report.tempStatus;
        this.preStatus = report.preStatus;
        EventBus.getDefault().post(new TireSwitchEvent(false));
    }

    /** Sends this slot's reading to the connected vehicles. */
    public void notifyTire(int type) {
        ConnectHelper.getInstance().broadcastMessage(null, DeviceMessageBuilder.tireDataMessage(type));
    }

    /** Redraws the screens from this reading. */
    public void refresh(int type) {
        // Posts the same event as attach and update but changes no field.
        EventBus.getDefault().post(new TireSwitchEvent(false));
    }

    @Override
    public String toString() {
        // Shows the combined status rather than the four separate flags.
        return "TireDevice{mac=" + mac + ", type=" + type + ", pressure=" + pressure + ", temp=" + temperature
                + ", status=" + getStatus() + "}";
    }
}
