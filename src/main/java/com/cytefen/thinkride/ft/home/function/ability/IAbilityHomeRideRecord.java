/*
 * Declares a single callback with no arguments, toStartRide.
 */
package com.cytefen.thinkride.ft.home.function.ability;

public interface IAbilityHomeRideRecord {

    void toStartRide();

}
