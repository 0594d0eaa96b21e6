/*
 * A single-method check, so a lambda can supply the current condition.
 */
package unnamed;

/**
 * Says whether the voice tip may show now (AppManager holds the current one).
 */
public interface VoiceTipCondition {
    boolean shouldShow();
}
