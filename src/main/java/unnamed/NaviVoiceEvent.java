/*
 * Immutable carrier: the status is fixed when the event is made and only read afterwards.
 */
package unnamed;

/**
 * The unit switched the navigation voice (2 = on, 3 = off).
 */
public class NaviVoiceEvent {
    private final int voiceStatus;

    public NaviVoiceEvent(int voiceStatus) {
        this.voiceStatus = voiceStatus;
    }

    public int getVoiceStatus() {
        return voiceStatus;
    }
}
