/*
 * onReady is called once the navigation engine is ready for use.
 */
package unnamed;

/**
 * Told once the navigation engine is ready (its service bound), for a screen that waited for it.
 */
public interface InitCallback {
    void onReady();
}
