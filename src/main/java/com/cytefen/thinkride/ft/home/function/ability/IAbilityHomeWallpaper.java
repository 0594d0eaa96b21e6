/*
 * Declares one callback with no arguments, toWallpaperList, for a home module to invoke.
 */
package com.cytefen.thinkride.ft.home.function.ability;

public interface IAbilityHomeWallpaper {

    void toWallpaperList();

}
