/*
 * Holds three map behaviour flags and is built with chained setters.
 */
package unnamed;

/**
 * How a map fragment behaves once its map has loaded: whether it centres the map, whether zoom
 * gestures work and whether the marker's info window shows.
 */
public class MapState {
    /**
     * Defaults: no centring on load, while zoom gestures and the info window are on.
     */
    private boolean centerOnLoad;
    private boolean zoomGesturesEnabled = true;
    private boolean infoWindowVisible = true;

    /**
     * Each setter returns this, so for example new
     * MapState().setCenterOnLoad(true).setInfoWindowVisible(false) builds the whole state in one
     * expression.
     */
    public MapState setCenterOnLoad(boolean centerOnLoad) {
        this.centerOnLoad = centerOnLoad;
        return this;
    }

    public MapState setZoomGesturesEnabled(boolean enabled) {
        this.zoomGesturesEnabled = enabled;
        return this;
    }

    public MapState setInfoWindowVisible(boolean visible) {
        this.infoWindowVisible = visible;
        return this;
    }

    public boolean shouldCenterOnLoad() {
        return centerOnLoad;
    }

    public boolean isZoomGesturesEnabled() {
        return zoomGesturesEnabled;
    }

    public boolean isInfoWindowVisible() {
        return infoWindowVisible;
    }
}
