// Stand-in for AMap's MapFragment: the map fragment without its native renderer.
package com.amap.api.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.autonavi.amap.mapcore.interfaces.IMapFragmentDelegate;

/**
 * Stand-in for com.amap.api.maps.MapFragment of the AMap SDK, whose native renderer can't run
 * here. Its view is a plain empty frame, its map ({@link StandInMapRenderer}) takes the calls and
 * draws nothing, so the map screens built on it (the home, riding and find-the-car maps) open.
 */
public class MapFragment extends Fragment implements BaseMapView {

    private AMap map;
    private IMapFragmentDelegate delegate;

    public MapFragment() {
    }

    protected IMapFragmentDelegate getMapFragmentDelegate() {
        if (delegate == null) {
            delegate = StandInMapRenderer.newFragmentDelegate();
        }
        return delegate;
    }

    public AMap getMap() {
        if (map == null) {
            // In this stub the map is made on its own rather than through the fragment's delegate
            // as in AMap, so the two share no state.
            map = StandInMapRenderer.newMap();
        }
        return map;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void loadWorldVectorMap(boolean load) {
    }
}
