/*
 * Declares one callback with no arguments, toScreenSaver, for a home module to invoke.
 */
package com.cytefen.thinkride.ft.home.function.ability;

public interface IAbilityHomeScreenSaver {

    void toScreenSaver();

}
