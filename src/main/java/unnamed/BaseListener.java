package unnamed;

/**
 * Marker for the callbacks that a page view hands its user actions to; each page's Listener adds
 * its own methods.
 */
public interface BaseListener {
}
