// Stand-in for AMap's AMapNaviView: the navigation view without its native renderer.
package com.amap.api.navi;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.navi.view.NextTurnTipView;

/**
 * Stand-in for com.amap.api.navi.AMapNaviView of the AMap navigation SDK, whose renderer (native
 * libraries) can't run here. It is a plain view holding the stand-in map view, whose map
 * (StandInMapRenderer) takes the calls and draws nothing. It keeps its view options (default
 * options until set) and navigation mode. The lifecycle
 * calls have nothing to start or stop.
 */
public class AMapNaviView extends FrameLayout {
    public static final int CAR_UP_MODE = 0;
    public static final int NORTH_UP_MODE = 1;

    private final MapView mapView;
    private AMapNaviViewOptions options = new AMapNaviViewOptions();
    private int naviMode = CAR_UP_MODE;

    public AMapNaviView(Context context) {
        this(context, null, 0);
    }

    public AMapNaviView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AMapNaviView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mapView = new MapView(context);
        addView(mapView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public AMapNaviView(Context context, AMapNaviViewOptions options) {
        this(context, null, 0);
        setViewOptions(options);
    }

    public AMapNaviViewOptions getViewOptions() {
        return options;
    }

    public void setViewOptions(AMapNaviViewOptions options) {
        if (options != null) {
            this.options = options;
        }
    }

    public AMap getMap() {
        return mapView.getMap();
    }

    public final void onCreate(Bundle savedInstanceState) {
    }

    public final void onResume() {
    }

    public final void onPause() {
    }

    public final void onDestroy() {
    }

    public final void onSaveInstanceState(Bundle outState) {
    }

    public int getNaviMode() {
        return naviMode;
    }

    public void setNaviMode(int naviMode) {
        // Only stored, and nothing here reads it, whereas the SDK's view turns the map so that the
        // car's heading or north stays at the top.
        this.naviMode = naviMode;
    }

    /** The show mode (1 locked on the car, 2 the route's overview, 3 free); the renderer draws none of them. */
    public void setShowMode(int mode) {
    }

    /** The listener hears the view's touches and buttons; with nothing drawn there are none. */
    public void setAMapNaviViewListener(AMapNaviViewListener listener) {
    }

    /** The renderer would draw the next turn into this view; it draws nothing. */
    public void setLazyNextTurnTipView(NextTurnTipView view) {
    }

    public void setOnMapLoadedListener(AMap.OnMapLoadedListener listener) {
        getMap().setOnMapLoadedListener(listener);
    }
}
