/*
 * Declares two hooks, one for when tire scanning starts and one for when it stops.
 */
package com.cytefen.thinkride.sdk.imp;

public interface ISQTireInterceptor {

    void onStartScanTire();

    void onStopScanTire();
}
