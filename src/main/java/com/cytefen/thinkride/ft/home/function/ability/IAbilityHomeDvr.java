/*
 * Callbacks that HomeModuleDvrView fires when its local-file or camera-file entry is tapped.
 */
package com.cytefen.thinkride.ft.home.function.ability;

public interface IAbilityHomeDvr {

    void onClickToLocal();

    void onClickToCamera();

}
