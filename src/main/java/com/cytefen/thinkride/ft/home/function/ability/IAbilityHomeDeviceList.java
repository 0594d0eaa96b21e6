/*
 * An empty marker interface for the device-list home module; it declares no callbacks.
 */
package com.cytefen.thinkride.ft.home.function.ability;

public interface IAbilityHomeDeviceList {
}
