/*
 * Declares a tire-visibility query and a tire-settings callback for a home module.
 */
package com.cytefen.thinkride.ft.home.function.ability;

public interface IAbilityHomeTire {
    boolean isShowTire();

    void toTireSetting();
}
