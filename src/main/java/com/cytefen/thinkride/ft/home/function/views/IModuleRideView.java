/*
 * Ride module view receiving current-ride state, distance text and ride time.
 */
package com.cytefen.thinkride.ft.home.function.views;

public interface IModuleRideView extends IModuleView {

    void onDataCurrentRidingUpdate(boolean rideHiking, String distanceForKmText, String rideTime);

}
