package unnamed;

import android.content.Context;

import com.cytefen.thinkride.ft.tire.monitor.TirePressureMonitorActivity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class TirePressurePresenter extends BasePresenter<TirePressureMonitorActivity,TirePressureSettingPresenter> {

    //限制数值范围
    public final float clamp(float value, float max ,float min) {
        // Argument order is value, max, min. The upper bound is checked first, so with max below
        // min the result is max.
        if(value>max) {
            return max;
        }
        if(value<min) {
            return min;
        }
        return value;
    }

    /**
     * Saves only when the configured unit differs from oldUnit; the record carries oldUnit and the
     * stored pressures unchanged.
     */
    public void saveRecordIfChanged(String macId, int index, int tireType, String oldUnit) {
        // Without initialized config nothing is read or saved.
        if (!TireConfigManager.isInitialized()) {
            return;
        }
        TireUnit tirePressureUnit = TireConfigManager.getTireUnit(tireType);
        String currentUnit = tirePressureUnit.getUnit();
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

        // In bar units the converted input, rounded to one decimal, is clamped to 20–34 and stored
        // as line pressure; the raw input becomes the record value.
        if (tireUnit.getUnit().equals("bar")) {
            float mLinePressure = new BigDecimal(new PressureFormatter().convertForBar(linePressure))
                    .setScale(1, RoundingMode.HALF_UP)
                    .floatValue();
            newLinePressure = clamp(mLinePressure, 34f, 20f);
            newLinePressureInRecord = linePressure;
        }
        else {
            // Otherwise the roles swap: raw input is the line pressure and the converted value is
            // clamped to 1.4–2.4 for the record, e.g. 2.46 rounds to 2.5 and is stored as 2.4.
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
            // The converted value is capped at 55; at or below 55 it is stored as rounded.
            if(mBarPressure>55) {
                newBarPressure = clamp(mBarPressure, 55f, 33f);
            }
            else {
                newBarPressure = mBarPressure;
            }

        }
        else {
            // Same swap as for line pressure: the converted value is clamped to 2.3–3.8 for the
            // record, and the raw input is kept as bar pressure.
            float mBarPressure = new BigDecimal(new PressureFormatter().convertForOther(barPressure))
                    .setScale(1, RoundingMode.HALF_UP)
                    .floatValue();
            newBarPressure = barPressure;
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


    public void saveTypeFourRecord(String macId, int index, int tireType, int gasCanPressureTypeSelIndex) {
        if (!TireConfigManager.isInitialized()) {
            return;
        }
        TireUnit tireUnit = TireConfigManager.getTireUnit(tireType);
        // Only the gas can index changes; every other field is taken from the current config.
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

    public void showCode(int errorCode) {
        mView.displayErrorCode(errorCode);
    }

    public void showListA(List<String> macList, int scanCount) {
        ((TirePressureMonitorActivity) mView).displayFirstMacList(macList,scanCount);
    }

    public void showListB(List<String> macList, int scanCount) {
        ((TirePressureMonitorActivity) mView).displaySecondMacList(macList,scanCount);
    }

    public void showListC(List<String> macList, int scanCount) {
        ((TirePressureMonitorActivity) mView).displayThirdMacList(macList,scanCount);
    }

    /**
     * The model is the setting presenter, built around this presenter.
     */
    @Override
    public TirePressureSettingPresenter bindModel() {
        return new TirePressureSettingPresenter(this);
    }


    public void showMessage(String message) {
        mView.displayMessage(message);
    }

    public void loadRecords(Context context, int suffix) {
        mModel.queryRecords(context, suffix);
    }

    public void loadPending(Context context, int suffix) {
        mModel.queryPending(context, suffix);
    }

    public void deleteRecords(Context context, int suffix) {
        mModel.clearRecords(context, suffix);
    }

    public void showRange(float minPressure, float maxPressure) {
        mView.displayPressureRange(minPressure,maxPressure);
    }

    public void showTemperatureRange(float minTemperature, float maxTemperature) {
        mView.displayTemperatureRange(minTemperature,maxTemperature);
    }
}
