/*
 * Every method defaults to doing nothing, so implementers override only the event kinds they
 * handle; the device id always comes first.
 */
package unnamed;

/**
 * Receives what the LED screens report through AppManager: activation events, parsed messages
 * and text (a recognised voice command); each listener takes the kinds it needs.
 */
public interface MessageEventListener {

    default void onIntEvent(String devId, int sceneId, @ActivationTypeDef int actType) {
    }

    default void onObjectEvent(String devId, Object message) {
    }

    default void onStringEvent(String devId, String message) {
    }
}
