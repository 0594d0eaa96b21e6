/*
 * Packages two series of MPAndroidChart entries, high and low, together with the day labels they
 * are plotted against and the axis label formatters. The x formatter reads days at formatting
 * time, not at construction. The y formatter is chosen by type.
 */
package com.lorrilin.tbox.centercontrol.entity;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.io.Serializable;
import java.util.ArrayList;

public class BatteryChartBean implements Serializable {

    /**
     * Only TYPE_TEMPERATURE changes behaviour; any other type value, including an unknown one,
     * gets the voltage formatter.
     */
    public static final int TYPE_VOLTAGE = 0x01;
    public static final int TYPE_TEMPERATURE = 0x02;

    private ArrayList<Entry> high;

    private ArrayList<Entry> low;

    private ArrayList<String> days;

    private int type;

    public BatteryChartBean(ArrayList<Entry> high, ArrayList<Entry> low, ArrayList<String> days, int type) {
        this.high = high;
        this.low = low;
        this.days = days;
        this.type = type;
    }

    /**
     * Uses the x value as an index into days, truncating toward zero, so 2.9 reads days[2]. It
     * keeps the last two dash-separated parts joined by a slash, so x-y-z becomes y/z. An index
     * out of range, or a day with fewer than three parts, throws; the error is logged and the
     * library's default text is used instead.
     */
    private ValueFormatter valueFormatterForX = new ValueFormatter() {
        @Override
        public String getFormattedValue(float value) {
            if (days == null || days.isEmpty()) {
                return super.getFormattedValue(value);
            }
            try {
                String day = days.get((int) value);
                String[] split = day.split("-");
                return split[1] + "/" + split[2];
            } catch (Exception e) {
                e.printStackTrace();
            }
            return super.getFormattedValue(value);
        }
    };

    private ValueFormatter valueFormatterForVoltageY = new ValueFormatter() {

        @Override
        public String getFormattedValue(float value) {
            // Defers to the library default without change.
            return super.getFormattedValue(value);
        }
    };

    private ValueFormatter valueFormatterForTemperatureY = new ValueFormatter() {

        @Override
        public String getFormattedValue(float value) {
            // Appends the Celsius sign to the float's string form, so 36.5 shows as 36.5℃ and 20
            // as 20.0℃.
            return value + "℃";
        }
    };

    public ArrayList<String> getDays() {
        return days;
    }

    public ArrayList<Entry> getHigh() {
        return high;
    }

    public ArrayList<Entry> getLow() {
        return low;
    }

    public int getType() {
        return type;
    }

    public ValueFormatter getValueFormatterForX() {
        return valueFormatterForX;
    }

    public ValueFormatter getValueFormatterForY() {
        return type == TYPE_TEMPERATURE ? valueFormatterForTemperatureY : valueFormatterForVoltageY;
    }
}
