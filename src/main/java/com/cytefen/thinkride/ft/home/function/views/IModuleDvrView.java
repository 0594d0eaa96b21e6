/*
 * Module view that adds nothing beyond module show and hide.
 */
package com.cytefen.thinkride.ft.home.function.views;

public interface IModuleDvrView extends IModuleView {

}
