/*
 * Works as a lazy cache of the seven home-screen module views. Each getter builds its view on the
 * first call with the fragment and ability given, and returns that same instance on every later
 * call. Because each view is built only once per SQHomeModule, the arguments of later calls are
 * ignored, and a view keeps its first fragment and ability for as long as this object lives. The
 * public fields hold the cached views and stay null until their getter has run.
 */
package com.cytefen.thinkride.ft.home.function.imp;

import com.cytefen.thinkride.ft.home.function.ability.IAbilityHomeDeviceList;
import com.cytefen.thinkride.ft.home.function.ability.IAbilityHomeDvr;
import com.cytefen.thinkride.ft.home.function.ability.IAbilityHomeMap;
import com.cytefen.thinkride.ft.home.function.ability.IAbilityHomeRideRecord;
import com.cytefen.thinkride.ft.home.function.ability.IAbilityHomeScreenSaver;
import com.cytefen.thinkride.ft.home.function.ability.IAbilityHomeTire;
import com.cytefen.thinkride.ft.home.function.ability.IAbilityHomeWallpaper;
import com.cytefen.thinkride.sdk.pages.home.ISQHomeModule;

import unnamed.BaseFragmentView;

public class SQHomeModule implements ISQHomeModule {

    public HomeModuleDeviceListView deviceListOrganizer;
    public HomeModuleDvrView dvrOrganizer;
    public HomeModuleMapView mapOrganizer;
    public HomeModuleRideView rideStartOrganizer;
    public HomeModuleScreenSaverView screenSaverOrganizer;
    public HomeModuleTireView tireOrganizer;
    public HomeModuleWallpaperView wallpaperOrganizer;

    @Override
    public HomeModuleDeviceListView getHomeDeviceListOrganizer(BaseFragmentView baseFragmentView, IAbilityHomeDeviceList ability) {
        // Only a null field triggers construction. A view assigned to the public field from
        // outside is returned as it is, and a second call with a different fragment still gets the
        // first view.
        if (null == deviceListOrganizer) {
            deviceListOrganizer = new HomeModuleDeviceListView(baseFragmentView, ability);
        }
        return deviceListOrganizer;
    }

    @Override
    public HomeModuleDvrView getHomeDvrOrganizer(BaseFragmentView baseFragmentView, IAbilityHomeDvr ability) {
        if (null == dvrOrganizer) {
            dvrOrganizer = new HomeModuleDvrView(baseFragmentView, ability);
        }
        return dvrOrganizer;
    }

    @Override
    public HomeModuleMapView getHomeModuleMapOrganizer(BaseFragmentView baseFragmentView, IAbilityHomeMap ability) {
        if (null == mapOrganizer) {
            mapOrganizer = new HomeModuleMapView(baseFragmentView, ability);
        }
        return mapOrganizer;
    }

    @Override
    public HomeModuleRideView getHomeRideStartOrganizer(BaseFragmentView baseFragmentView, IAbilityHomeRideRecord ability) {
        // The ride view's constructor looks up its container in the fragment's layout, so the
        // first call must pass a fragment whose layout holds that container.
        if (null == rideStartOrganizer) {
            rideStartOrganizer = new HomeModuleRideView(baseFragmentView, ability);
        }
        return rideStartOrganizer;
    }

    @Override
    public HomeModuleScreenSaverView getHomeScreenSaverOrganizer(BaseFragmentView baseFragmentView, IAbilityHomeScreenSaver ability) {
        if (null == screenSaverOrganizer) {
            screenSaverOrganizer = new HomeModuleScreenSaverView(baseFragmentView, ability);
        }
        return screenSaverOrganizer;
    }

    @Override
    public HomeModuleTireView getHomeTireOrganizer(BaseFragmentView baseFragmentView, IAbilityHomeTire ability) {
        // Setting this public field back to null makes the next call build a new view with the
        // arguments given at that time.
        if (null == tireOrganizer) {
            tireOrganizer = new HomeModuleTireView(baseFragmentView, ability);
        }
        return tireOrganizer;
    }

    @Override
    public HomeModuleWallpaperView getHomeWallpaperOrganizer(BaseFragmentView baseFragmentView, IAbilityHomeWallpaper ability) {
        if (null == wallpaperOrganizer) {
            wallpaperOrganizer = new HomeModuleWallpaperView(baseFragmentView, ability);
        }
        return wallpaperOrganizer;
    }
}
