/*
 * The callback HomeCentralControl fires when its car-location tile is tapped.
 */
package com.cytefen.thinkride.ft.home.function.ability;

public interface ICarAbility {

    void onClickToFindCar();

}
