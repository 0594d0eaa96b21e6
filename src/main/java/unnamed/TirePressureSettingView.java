/*
 * The callbacks come in two kinds. The Saved methods confirm a stored value together with the
 * bound it sits against. The show methods hand over a list of labels plus the selected index, and
 * showRange and showTemperatureRange report limits.
 */
package unnamed;

import java.util.List;

/**
 * What the tire pressure setting model reports back: a saved setting, or the options to pick a
 * new limit from (with the index of the current value, -1 when it is not among them).
 */
public interface TirePressureSettingView {

    void onUnitSaved(String unit);

    /**
     * Takes the same pair that TireUnit.setMaxPressure stores.
     */
    void onPressureMaxSaved(float maxPressure, float maxPressureMin);

    void onPressureMinSaved(float minPressure, float minPressureMax);

    void onTemperatureMaxSaved(int temperatureMax);

    void showMaxPressureItems(List<String> items, int index);

    void showMinPressureItems(List<String> items, int index);

    void showMaxTemperatureItems(List<String> items, int index);

    void showRange(float minPressure, float maxPressure);

    void showTemperatureRange(float minTemperature, float maxTemperature);
}
