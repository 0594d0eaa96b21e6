/*
 * The home-screen map card. showModule inflates the layout once and makes the container, root,
 * placeholder image, two overlay views, location text, locate icon and start label open the map
 * through onClick. showMap separately creates a map fragment through AppEnvironment, at most once,
 * adds it to fl_home_map_container, disables gestures and routes map and marker taps to the same
 * callback, then hides the placeholder. onLocation and the placeholder methods use views from
 * showModule without null checks, so showModule must run first.
 */
package com.cytefen.thinkride.ft.home.function.imp;

import android.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnorex.thinkride.util.LogWrapper;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.home.function.ability.IAbilityHomeMap;
import com.cytefen.thinkride.ft.home.function.views.IModuleMapView;
import com.cytefen.thinkride.sdk.SQSdk;

import unnamed.AppEnvironment;
import unnamed.BaseFragmentView;
import unnamed.BaseHomeModule;
import unnamed.MapFragment2;

public class HomeModuleMapView extends BaseHomeModule<IAbilityHomeMap> implements IModuleMapView, View.OnClickListener {

    public View mapRootView;
    public ImageView mapPlaceholder;
    public TextView localLocationText;
    /**
     * volatile, so a read on another thread sees the latest assignment. It is null before showMap
     * or after a failed creation.
     */
    public volatile MapFragment2 mapFragment;

    public HomeModuleMapView(BaseFragmentView baseFragmentView, IAbilityHomeMap abstractAbility) {
        super(baseFragmentView, abstractAbility);

        // The container must exist in the host, because its click listener is set right away
        // without a null check.
        mViewContainer = (ViewGroup) findViewById(R.id.fl_location_map);
        mViewContainer.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_home_location_map;
    }

    public MapFragment2 getMapFragment() {
        return mapFragment;
    }

    @Override
    public void hideMapPlaceholder() {
        // Clearing the bitmap drops the image reference while it is hidden; showMapPlaceholder
        // sets it again from a resource.
        mapPlaceholder.setImageBitmap(null);
        mapPlaceholder.setVisibility(View.GONE);
    }


    @Override
    public void hideModule() {
        if (mViewContainer == null) {
            return;
        }
        mViewContainer.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // Every tap target registered in showModule leads to onClickToMap(false); any other view
        // is ignored.
        if (mViewContainer == view || view == mapPlaceholder ||
                view.getId() == R.id.sq_over_view_1 || view.getId() == R.id.sq_over_view_2
                || view.getId() == R.id.tv_current_local || view.getId() == R.id.iv_local
                || view.getId() == R.id.tv_start_n
        ) {
            mAbility.onClickToMap(false);
        }
    }

    @Override
    public void onLocation(String name) {
        localLocationText.setText(name);
    }

    @Override
    public void showMap() {
        // A non-null mapFragment means it was already added; a repeat call only logs and hides the
        // placeholder.
        if (mapFragment == null) {
            mapFragment = AppEnvironment.getInstance().makeMapFragment();
            if (mapFragment != null) {
                // commitNowAllowingStateLoss adds the fragment synchronously, so the setup calls
                // below act on an attached fragment, and it does not throw if the activity state
                // is already saved. The cast requires the created object to be an
                // android.app.Fragment.
                mPageView.getActivity().getFragmentManager().beginTransaction()
                        .add(R.id.fl_home_map_container, (Fragment) mapFragment)
                        .commitNowAllowingStateLoss();
                mapFragment.setupMap(false, false, null);
                // With gestures off the preview cannot be panned or zoomed, and map and marker
                // taps open the full map instead.
                mapFragment.setAllGesturesEnabled(false);
                mapFragment.setMapOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mAbility.onClickToMap(false);
                    }
                });
                mapFragment.setMapMarkerClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mAbility.onClickToMap(false);
                    }
                });
            } else {
                // Creation failed, so mapFragment stays null and the next showMap tries again.
                LogWrapper.e("TAG", "地图无法创建======");
            }
        } else {
            LogWrapper.e("TAG", "地图已存在======");
        }
        // Runs in all three branches; mapPlaceholder must already have been found by showModule.
        hideMapPlaceholder();
    }

    @Override
    public void showMapPlaceholder() {
        // Restores the image cleared by hideMapPlaceholder.
        mapPlaceholder.setImageResource(R.drawable.ic_empty_map);
        mapPlaceholder.setVisibility(View.VISIBLE);
    }

    @Override
    public void showModule() {
        // With the option off the module is hidden and nothing is inflated.
        if (!SQSdk.getSQFunctionOptions().isModelIsShowMap()) {
            hideModule();
            return;
        }
        // mapRootView being non-null marks the layout as inflated, so each view gets its click
        // listener only once.
        if (mapRootView == null) {
            mapRootView = inflate(getLayoutId());
            mapPlaceholder = (ImageView) findViewById(R.id.iv_map_empty_touch);
            localLocationText = (TextView) findViewById(R.id.tv_current_local);
            mapRootView.setOnClickListener(this);
            mapPlaceholder.setOnClickListener(this);
            findViewById(R.id.sq_over_view_1).setOnClickListener(this);
            findViewById(R.id.sq_over_view_2).setOnClickListener(this);
            findViewById(R.id.tv_current_local).setOnClickListener(this);
            findViewById(R.id.iv_local).setOnClickListener(this);
            findViewById(R.id.tv_start_n).setOnClickListener(this);
        }
        if (mViewContainer != null) {
            mViewContainer.setVisibility(View.VISIBLE);
        }
    }


}
