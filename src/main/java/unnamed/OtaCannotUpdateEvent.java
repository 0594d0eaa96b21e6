/*
 * Event that carries the code the unit gave for refusing an upgrade.
 */
package unnamed;

/** The unit refused the upgrade; the code names the condition (riding, battery, ...). */
public class OtaCannotUpdateEvent {
    public int code;

    public OtaCannotUpdateEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
