/*
 * Tire module view updated in one call with front and rear backgrounds, texts, temperatures and
 * alarm flags, plus pairing state and a tip.
 */
package com.cytefen.thinkride.ft.home.function.views;

import androidx.annotation.DrawableRes;

public interface IModuleTireView extends IModuleView {

    void onTireDataChange(@DrawableRes int frontBackground, @DrawableRes int rearBackground, boolean tirePairDisabled, String frontText, String frontTemperatureText, boolean frontAlarm, String backText, String backTemperatureText, boolean backAlarm, String tip);

}
