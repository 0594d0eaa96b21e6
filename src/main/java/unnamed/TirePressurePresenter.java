/*
 * Presenter for the tire pressure screen. It turns input from the activity into save and query
 * requests on the model, and forwards the model's results back to the activity. Pressure limits
 * are picked in two steps. A click handler stores pickingType and asks the model for picker items;
 * the model calls showMaxPressureItems, showMinPressureItems or showMaxTemperatureItems to open a
 * picker, and the picked value is saved through savePressureValue or saveTemperatureValue. Saves
 * read the current TireUnit from TireConfigManager, replace only the value being edited and send
 * the rest as stored.
 */
package unnamed;

import android.content.Context;

import com.cytefen.thinkride.ft.tire.monitor.TirePressureMonitorActivity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class TirePressurePresenter extends BasePresenter<TirePressureMonitorActivity,TirePressureSettingPresenter> implements TirePressureSettingView {

    /**
     * Which limit the open picker edits: 2 max pressure, 3 min pressure, 4 max temperature (the
     * request types of TirePressureSettingPresenter.saveConfig).
     */
    public int pickingType;

    //限制数值范围
    public final float clamp(float value, float max ,float min) {
        // The argument order is max before min; for example, clamp(36, 34, 20) returns 34 and
        // clamp(18, 34, 20) returns 20.
        if(value>max) {
            return max;
        }
        if(value<min) {
            return min;
        }
        return value;
    }

    public void saveRecordIfChanged(String macId, int index, int tireType, String oldUnit) {
        // Without a loaded config there is no TireUnit to read, so nothing is saved.
        if (!TireConfigManager.isInitialized()) {
            return;
        }
        TireUnit tirePressureUnit = TireConfigManager.getTireUnit(tireType);
        String currentUnit = tirePressureUnit.getUnit();
        // A record is written only when the unit has changed; it carries request type 1, the
        // previous unit and the current values as they are.
        if(!currentUnit.equals(oldUnit)) {
            mModel.saveRecord(macId, index, tireType,
                    1,
                    oldUnit,
                    tirePressureUnit.getBarPressure(),
                    tirePressureUnit.getBarPressureRecord(),
                    tirePressureUnit.getLinePressure(),
                    tirePressureUnit.getLinePressureRecord(),
                    tirePressureUnit.getGasCanPressureType());
        }
    }

    public void saveLinePressure(String macId, int index, int tireType, float linePressure) {
        if (!TireConfigManager.isInitialized()) {
            return;
        }
        TireUnit tireUnit = TireConfigManager.getTireUnit(tireType);
        float newLinePressure;
        float newLinePressureInRecord;

        // In bar, the rounded converted value is clamped to 20..34 and saved as the line pressure,
        // while the raw input is kept as the record value. In the other unit the roles swap, and
        // the record value is clamped to 1.4..2.4.
        if (tireUnit.getUnit().equals("bar")) {
            // Rounds to one decimal place, half up; a converted 33.25 becomes 33.3.
            float mLinePressure = new BigDecimal(new PressureFormatter().convertForBar(linePressure))
                    .setScale(1, RoundingMode.HALF_UP)
                    .floatValue();
            // For example, a rounded 35.3 is saved as 34 and 19.8 as 20.
            newLinePressure = clamp(mLinePressure, 34f, 20f);
            newLinePressureInRecord = linePressure;
        }
        else {
            float mLinePressure = new BigDecimal(new PressureFormatter().convertForOther(linePressure))
                    .setScale(1, RoundingMode.HALF_UP)
                    .floatValue();
            newLinePressure = linePressure;
            newLinePressureInRecord = clamp(mLinePressure, 2.4f, 1.4f);
        }

        mModel.saveRecord(macId,index, tireType,
                3,
                tireUnit.getUnit(),
                tireUnit.getBarPressure(),
                tireUnit.getBarPressureRecord(),
                newLinePressure,
                newLinePressureInRecord,
                tireUnit.getGasCanPressureType());
    }

    public void saveBarPressure(String macId, int index, int tireType, float barPressure) {
        if (!TireConfigManager.isInitialized()) {
            return;
        }
        TireUnit tireUnit = TireConfigManager.getTireUnit(tireType);
        float newBarPressure;
        float newBarPressureInRecord;
        if (tireUnit.getUnit().equals("bar")) {
            float mBarPressure = new BigDecimal(new PressureFormatter().convertForBar(barPressure))
                    .setScale(1, RoundingMode.HALF_UP)
                    .floatValue();
            newBarPressureInRecord = barPressure;
            // Only the upper bound takes effect: 56.2 is saved as 55, while a value below 33 is
            // saved as is because clamp is never reached for it.
            if(mBarPressure>55) {
                newBarPressure = clamp(mBarPressure, 55f, 33f);
            }
            else {
                newBarPressure = mBarPressure;
            }

        }
        else {
            float mBarPressure = new BigDecimal(new PressureFormatter().convertForOther(barPressure))
                    .setScale(1, RoundingMode.HALF_UP)
                    .floatValue();
            newBarPressure = barPressure;
            // For example, a rounded 4.1 goes into the record as 3.8 while the raw input is saved
            // as the pressure.
            newBarPressureInRecord = clamp(mBarPressure, 3.8f, 2.3f);
        }

        mModel.saveRecord(macId,index,
                tireType,
                2,
                tireUnit.getUnit(),
                newBarPressure,
                newBarPressureInRecord,
                tireUnit.getLinePressure(),
                tireUnit.getLinePressureRecord(),
                tireUnit.getGasCanPressureType());
    }


    /**
     * Request type 4 changes only the gas can selection; all pressure values are passed through
     * from the current config.
     */
    public void saveTypeFourRecord(String macId, int index, int tireType, int gasCanPressureTypeSelIndex) {
        if (!TireConfigManager.isInitialized()) {
            return;
        }
        TireUnit tireUnit = TireConfigManager.getTireUnit(tireType);
        mModel.saveRecord(macId,index,
                tireType,
                4,
                tireUnit.getUnit(),
                tireUnit.getBarPressure(),
                tireUnit.getBarPressureRecord(),
                tireUnit.getLinePressure(),
                tireUnit.getLinePressureRecord(),
                gasCanPressureTypeSelIndex);
    }

    public void showErrorCode(int errorCode) {
        // Display-only forwarders to the activity; the presenter keeps no state for them.
        mView.displayErrorCode(errorCode);
    }

    public void showFirstMacList(List<String> macList, int scanCount) {
        mView.displayFirstMacList(macList,scanCount);
    }

    public void showSecondMacList(List<String> macList, int scanCount) {
        mView.displaySecondMacList(macList,scanCount);
    }

    public void showThirdMacList(List<String> macList, int scanCount) {
        mView.displayThirdMacList(macList,scanCount);
    }

    @Override
    public TirePressureSettingPresenter bindModel() {
        // The model receives this presenter as its TirePressureSettingView, the interface whose
        // callbacks are overridden below.
        return new TirePressureSettingPresenter(this);
    }


    public void showMessage(String message) {
        mView.displayMessage(message);
    }

    public void loadPressureRange(Context context, int type) {
        mModel.queryPressureRange(context, type);
    }

    public void loadTemperatureRange(Context context, int type) {
        mModel.queryTemperatureRange(context, type);
    }

    public void clearTireId(Context context, int type) {
        mModel.clearTireId(context, type);
    }

    public void showRange(float minPressure, float maxPressure) {
        mView.displayPressureRange(minPressure,maxPressure);
    }

    public void showTemperatureRange(float minTemperature, float maxTemperature) {
        mView.displayTemperatureRange(minTemperature,maxTemperature);
    }

    public void changePressureUnit(String mac, int groupType, int type, String unit) {
        TireUnit tireUnit = TireConfigManager.getTireUnit(type);
        // Request type 1 with the new unit; every limit is sent as currently stored, and type
        // fills both the second and the third argument.
        mModel.saveConfig(mac, type, type, 1, unit, tireUnit.getMaxPressure(), tireUnit.maxPressureMin,
                tireUnit.getMinPressure(), tireUnit.minPressureMax, tireUnit.getMaxTemperature());
    }

    public void onPressureMaxClick(Context context, int type) {
        // Stored before loading, so savePressureValue later knows which limit the picked value
        // replaces.
        pickingType = 2;
        mModel.loadMaxPressureItems(context, type);
    }

    public void onPressureMinClick(Context context, int type) {
        pickingType = 3;
        mModel.loadMinPressureItems(context, type);
    }

    public void onTemperatureMaxClick(Context context, int type) {
        pickingType = 4;
        mModel.loadMaxTemperatureItems(context, type);
    }

    public void saveBarValue(String mac, int groupType, int type, float value) {
        // Both pickers end in the same save; pickingType decides which limit changes, not the
        // picker that was used.
        savePressureValue(mac, type, value);
    }

    public void savePsiValue(String mac, int groupType, int type, float value) {
        savePressureValue(mac, type, value);
    }

    /**
     * The picked value replaces the limit that the picker was opened for; the other limits are
     * sent again as they are.
     */
    public final void savePressureValue(String mac, int type, float value) {
        TireUnit tireUnit = TireConfigManager.getTireUnit(type);
        float maxPressure = tireUnit.getMaxPressure();
        float minPressure = tireUnit.getMinPressure();
        // Any pickingType other than 2, including the initial 0, writes the picked value to the
        // minimum.
        if (pickingType == 2) {
            maxPressure = value;
        } else {
            minPressure = value;
        }
        mModel.saveConfig(mac, type, type, pickingType, tireUnit.getUnit(), maxPressure, tireUnit.maxPressureMin,
                minPressure, tireUnit.minPressureMax, tireUnit.getMaxTemperature());
    }

    public void saveTemperatureValue(String mac, int groupType, int type, int temperatureMax) {
        TireUnit tireUnit = TireConfigManager.getTireUnit(type);
        // Request type 4 replaces only the maximum temperature; the pressure limits are sent as
        // stored.
        mModel.saveConfig(mac, type, type, 4, tireUnit.getUnit(), tireUnit.getMaxPressure(), tireUnit.maxPressureMin,
                tireUnit.getMinPressure(), tireUnit.minPressureMax, temperatureMax);
    }

    @Override
    public void onUnitSaved(String unit) {
        // The saved callbacks pass their values straight to the activity with no conversion.
        mView.onUnitChanged(unit);
    }

    @Override
    public void onPressureMaxSaved(float maxPressure, float maxPressureMin) {
        mView.onPressureMaxChanged(maxPressure, maxPressureMin);
    }

    @Override
    public void onPressureMinSaved(float minPressure, float minPressureMax) {
        mView.onPressureMinChanged(minPressure, minPressureMax);
    }

    @Override
    public void onTemperatureMaxSaved(int temperatureMax) {
        mView.onTemperatureMaxChanged(temperatureMax);
    }

    @Override
    public void showMaxPressureItems(List<String> items, int index) {
        showPressureItems(items, index);
    }

    @Override
    public void showMinPressureItems(List<String> items, int index) {
        showPressureItems(items, index);
    }

    /** The items are in the unit of the shown config, so the picker of that unit opens. */
    public final void showPressureItems(List<String> items, int index) {
        // The unit is looked up by the activity's tireIndex, not by the type the items were loaded
        // for.
        if ("bar".equals(TireConfigManager.getTireUnit(mView.tireIndex).getUnit())) {
            mView.showBarPicker(items, index);
        } else {
            mView.showPsiPicker(items, index);
        }
    }

    @Override
    public void showMaxTemperatureItems(List<String> items, int index) {
        // Temperature items open the same picker whatever the pressure unit.
        mView.showTemperaturePicker(items, index);
    }
}
