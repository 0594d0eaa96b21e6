/*
 * Map module view: show the map, toggle its placeholder, receive location text.
 */
package com.cytefen.thinkride.ft.home.function.views;

public interface IModuleMapView extends IModuleView {

    void showMap();

    void showMapPlaceholder();

    void hideMapPlaceholder();

    void onLocation(String location);

}
