/*
 * A map-opening callback; HomeModuleMapView passes false on every call.
 */
package com.cytefen.thinkride.ft.home.function.ability;

public interface IAbilityHomeMap {

    void onClickToMap(boolean responseToMarker);
}
