/*
 * Immutable holder of three ints. The getters return them unchanged, so callers compare result
 * against 0 and keyType against 1 to 3 themselves.
 */
package unnamed;

/**
 * The flexible screen's answer to a signal pairing (part_match, event 455): the result (0 failed),
 * the pairing status and which signal key (1 brake, 2 left turn, 3 right turn).
 */
public class SignalPairResult {
    private final int result;
    private final int status;
    private final int keyType;

    public SignalPairResult(int result, int status, int keyType) {
        this.result = result;
        this.status = status;
        this.keyType = keyType;
    }

    public int getResult() {
        return result;
    }

    public int getStatus() {
        return status;
    }

    public int getKeyType() {
        return keyType;
    }
}
