/*
 * Factory contract for the home page's feature views. Each method takes the hosting fragment view
 * and an ability object for one feature, and returns the concrete module view for that feature.
 * There is one method per feature: device list, DVR, tire, map, ride record, screen saver and
 * wallpaper. The interface holds no state, so the implementation decides whether each call builds
 * a new view or reuses one.
 */
package com.cytefen.thinkride.sdk.pages.home;

import com.cytefen.thinkride.ft.home.function.ability.IAbilityHomeDeviceList;
import com.cytefen.thinkride.ft.home.function.ability.IAbilityHomeDvr;
import com.cytefen.thinkride.ft.home.function.ability.IAbilityHomeMap;
import com.cytefen.thinkride.ft.home.function.ability.IAbilityHomeRideRecord;
import com.cytefen.thinkride.ft.home.function.ability.IAbilityHomeScreenSaver;
import com.cytefen.thinkride.ft.home.function.ability.IAbilityHomeTire;
import com.cytefen.thinkride.ft.home.function.ability.IAbilityHomeWallpaper;
import com.cytefen.thinkride.ft.home.function.imp.HomeModuleDeviceListView;
import com.cytefen.thinkride.ft.home.function.imp.HomeModuleDvrView;
import com.cytefen.thinkride.ft.home.function.imp.HomeModuleMapView;
import com.cytefen.thinkride.ft.home.function.imp.HomeModuleRideView;
import com.cytefen.thinkride.ft.home.function.imp.HomeModuleScreenSaverView;
import com.cytefen.thinkride.ft.home.function.imp.HomeModuleTireView;
import com.cytefen.thinkride.ft.home.function.imp.HomeModuleWallpaperView;

import unnamed.BaseFragmentView;

/**
 * Home pages hand out an implementation of this through ISQHomePage.getHomeModule(), so a page
 * controls which organizer views its home screen gets.
 */
public interface ISQHomeModule {
    HomeModuleDeviceListView getHomeDeviceListOrganizer(BaseFragmentView fragment, IAbilityHomeDeviceList ability);

    HomeModuleDvrView getHomeDvrOrganizer(BaseFragmentView fragment, IAbilityHomeDvr ability);

    HomeModuleTireView getHomeTireOrganizer(BaseFragmentView fragment, IAbilityHomeTire ability);

    HomeModuleMapView getHomeModuleMapOrganizer(BaseFragmentView fragment, IAbilityHomeMap ability);

    /**
     * The ride view is paired with the ride-record ability type, not a separate ride-start
     * ability.
     */
    HomeModuleRideView getHomeRideStartOrganizer(BaseFragmentView fragment, IAbilityHomeRideRecord ability);

    HomeModuleScreenSaverView getHomeScreenSaverOrganizer(BaseFragmentView fragment, IAbilityHomeScreenSaver ability);

    HomeModuleWallpaperView getHomeWallpaperOrganizer(BaseFragmentView fragment, IAbilityHomeWallpaper ability);
}
