/*
 * A one-method check the host answers to allow or hold back an action at the moment it is asked.
 */
package unnamed;

/**
 * Lets the host hold back the LED-screen module's actions (AppManager.canProceed).
 */
public interface ProceedGuard {
    boolean canProceed();
}
