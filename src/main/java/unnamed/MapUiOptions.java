/*
 * Holds three map UI flags and is built with chained setters.
 */
package unnamed;

/**
 * What a map shows and lets the user do: the my-location layer, the zoom buttons and the touch
 * gestures. Built with chained setters and handed to a map fragment's setUiOptions.
 */
public class MapUiOptions {
    /**
     * Defaults: the my-location layer is off, and zoom buttons and gestures are on.
     */
    private boolean myLocationEnabled;
    private boolean zoomControlsEnabled = true;
    private boolean gesturesEnabled = true;

    /**
     * Setters return this, so new
     * MapUiOptions().setMyLocationEnabled(true).setGesturesEnabled(false) shows the location
     * layer, keeps the zoom buttons and turns gestures off.
     */
    public MapUiOptions setMyLocationEnabled(boolean enabled) {
        this.myLocationEnabled = enabled;
        return this;
    }

    public MapUiOptions setZoomControlsEnabled(boolean enabled) {
        this.zoomControlsEnabled = enabled;
        return this;
    }

    public MapUiOptions setGesturesEnabled(boolean enabled) {
        this.gesturesEnabled = enabled;
        return this;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public boolean isZoomControlsEnabled() {
        return zoomControlsEnabled;
    }

    public boolean isGesturesEnabled() {
        return gesturesEnabled;
    }
}
