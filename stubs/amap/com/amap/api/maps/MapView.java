// Stand-in for AMap's MapView: the view of the map without its native renderer.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for com.amap.api.maps.MapView of the AMap SDK, whose native renderer can't run here.
 * It is a plain empty view; its map ({@link StandInMapRenderer}) takes the screen's calls and
 * draws nothing but keeps its camera and markers, shows a marker's info window in this view, takes
 * long presses on this view and answers screenshots with a drawing of this view. The lifecycle
 * calls have nothing to start or stop.
 */
public class MapView extends FrameLayout implements BaseMapView {

    private StandInMapRenderer.StandInMap renderer;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AMap getMap() {
        if (renderer == null) {
            renderer = new StandInMapRenderer.StandInMap(this);
        }
        return renderer.map;
    }

    /** A long press on the map: the map's long click at the point under the finger. */
    @Override
    public boolean performLongClick(float x, float y) {
        if (renderer != null && renderer.longClick(x, y)) {
            return true;
        }
        return super.performLongClick(x, y);
    }

    /**
     * This is empty in this stub, so getMap works whether or not onCreate was called, whereas
     * AMap's MapView creates its map in onCreate.
     */
    public final void onCreate(Bundle savedInstanceState) {
    }

    public final void onResume() {
    }

    public final void onPause() {
    }

    public final void onDestroy() {
    }

    public final void onLowMemory() {
    }

    public final void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void loadWorldVectorMap(boolean load) {
    }
}
