/*
 * init has an empty body, so calling it any number of times changes nothing; the constructor is
 * private.
 */
package unnamed;

/**
 * Stands for the start of the vendor SDKs (push and the like) that the app starts after its own
 * components (ComponentManager.initComponents). None of them is part of this build, so there is
 * nothing to start; the app's own components are already wired when this runs.
 */
public class SdkInitializer {

    private SdkInitializer() {
    }

    public static void init() {
    }
}
