/*
 * A fluent builder whose public fields TimePickerView reads directly. Every setter returns this,
 * and several names are aliases of others. build hands this same object to the view rather than a
 * copy, so later changes to its fields still reach the view.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import java.util.Calendar;

/**
 * Builds a TimePickerView: which fields it shows (year, month, day, hour, minute, second), their
 * range and first value, labels, colours and button texts.
 */
public class TimePicker {

    public final Context context;
    public final OnTimeSelectListener listener;
    public ViewGroup decorView;
    /**
     * Selects which wheels show, in the order year, month, day, hour, minute, second; by default
     * only the date. The array is kept, not copied.
     */
    public boolean[] type = {true, true, true, false, false, false};
    /**
     * Suffixes appended to each wheel's numbers, in the same order as type; an empty suffix gives
     * plain numbers.
     */
    public String[] labels = {"", "", "", "", "", ""};
    public boolean cyclic;
    /**
     * Colours are ARGB ints; 0xFFFFFFFF is opaque white.
     */
    public int bgColor = 0xFFFFFFFF;
    public String cancelText = "";
    public String submitText = "";
    public int textColorOut = 0xFFB5B6BB;
    public int submitColor = 0xFF0C0C0C;
    public int cancelColor = 0xFF0C0C0C;
    /**
     * Used as sp for the text of the two buttons.
     */
    public int textSize = 18;
    public int titleColor = 0xFF0C0C0C;
    public float lineSpacing = 1.6f;
    public int dividerColor = 0xFFE5E5E5;
    /**
     * Both ends are optional; null leaves that side open, and the year wheel then reaches 100
     * years from the shown year.
     */
    public Calendar startDate;
    public Calendar endDate;
    /**
     * The first selection; null starts from the current time.
     */
    public Calendar date;
    public boolean outSideCancelable = true;
    public boolean centerLabel = true;

    public TimePicker(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public TimePicker setDecorView(ViewGroup decorView) {
        this.decorView = decorView;
        return this;
    }

    /**
     * A missing or short array hides the fields it does not list; a null array shows no wheels at
     * all.
     */
    public TimePicker setType(boolean[] type) {
        this.type = type;
        return this;
    }

    public TimePicker setLabels(String year, String month, String day, String hour, String minute, String second) {
        this.labels = new String[]{year, month, day, hour, minute, second};
        return this;
    }

    public TimePicker setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        return this;
    }

    public TimePicker setBgColor(int color) {
        this.bgColor = color;
        return this;
    }

    public TimePicker setCancelText(String text) {
        this.cancelText = text;
        return this;
    }

    public TimePicker setTextColorOut(int color) {
        this.textColorOut = color;
        return this;
    }

    public TimePicker setSubmitText(String text) {
        this.submitText = text;
        return this;
    }

    public TimePicker setSubmitColor(int color) {
        this.submitColor = color;
        return this;
    }

    public TimePicker setTextSize(int size) {
        this.textSize = size;
        return this;
    }

    public TimePicker setTitleColor(int color) {
        // Sets the cancel button's colour too, so call setCancelColor afterwards to give it a
        // different one.
        this.titleColor = color;
        this.cancelColor = color;
        return this;
    }

    public TimePicker setLineSpacing(float spacing) {
        this.lineSpacing = spacing;
        return this;
    }

    public TimePicker setDividerColor(int color) {
        this.dividerColor = color;
        return this;
    }

    /** The first and last time that can be picked. */
    public TimePicker setRangDate(Calendar start, Calendar end) {
        // Stored as given; the view clamps the selection at construction and after each wheel move
        // or setDate, reading these values each time.
        this.startDate = start;
        this.endDate = end;
        return this;
    }

    public TimePicker setOutSideCancelable(boolean cancelable) {
        this.outSideCancelable = cancelable;
        return this;
    }

    /** The time shown first. */
    public TimePicker setDate(Calendar date) {
        // Only read by the view's constructor, so set it before build.
        this.date = date;
        return this;
    }

    public TimePicker setCenterLabel(boolean centerLabel) {
        this.centerLabel = centerLabel;
        return this;
    }

    public TimePicker setBackgroundColor(int color) {
        return setBgColor(color);
    }

    public TimePicker setCancelColor(int color) {
        this.cancelColor = color;
        return this;
    }

    public TimePicker setContentTextSize(int size) {
        return setTextSize(size);
    }

    public TimePicker setCenterTextColor(int color) {
        // Unlike setTitleColor, this leaves the cancel colour alone.
        this.titleColor = color;
        return this;
    }

    public TimePicker setRange(Calendar start, Calendar end) {
        return setRangDate(start, end);
    }

    public TimePickerView build() {
        // The view keeps this builder, not a copy of its values.
        return new TimePickerView(this);
    }

    /** Called on each wheel move with the time then picked. */
    public DateListener dateListener;

    public TimePicker setLabel(String year, String month, String day, String hour, String minute, String second) {
        return setLabels(year, month, day, hour, minute, second);
    }

    public TimePicker setRangeDate(Calendar start, Calendar end) {
        return setRangDate(start, end);
    }

    public TimePicker setDateListener(DateListener listener) {
        this.dateListener = listener;
        return this;
    }
}
