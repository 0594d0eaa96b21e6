/*
 * Base contract for home modules: show and hide the module.
 */
package com.cytefen.thinkride.ft.home.function.views;

public interface IModuleView {

    void showModule();

    void hideModule();
}
