/*
 * Immutable holder for the four numbers of a key match answer; getSignal is a second accessor for
 * the action value.
 */
package unnamed;

/**
 * The flexible screen's answer to a key action setting (event 453): which key (its position), in
 * which scene, and the action type and value it now holds.
 */
public class KeyMatchResult {
    private final int keyCode;
    private final int sceneId;
    private final int type;
    private final int action;

    public KeyMatchResult(int keyCode, int sceneId, int type, int action) {
        this.keyCode = keyCode;
        this.sceneId = sceneId;
        this.type = type;
        this.action = action;
    }

    public int getKeyCode() {
        return keyCode;
    }

    public int getSceneId() {
        return sceneId;
    }

    public int getType() {
        return type;
    }

    public int getAction() {
        return action;
    }

    /** The value the key sends, the same as its action value. */
    public int getSignal() {
        return action;
    }

    @Override
    public String toString() {
        // Debug text lists all four fields, e.g. KeyMatchResult{keyCode=2, sceneId=1, type=1,
        // action=3}.
        return "KeyMatchResult{keyCode=" + keyCode + ", sceneId=" + sceneId + ", type=" + type + ", action=" + action + '}';
    }
}
