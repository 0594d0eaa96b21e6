package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import java.util.Calendar;

/**
 * Builder of a TimePickerView: which columns it shows (year, month, day, hour, minute, second),
 * the range it allows, the moment it opens on, its texts and colours, and the listener that gets
 * the confirmed moment.
 */
public class TimePicker {

    public final Context context;
    public final OnTimeSelectListener listener;
    public ViewGroup decorView;
    public boolean[] type = {true, true, true, false, false, false};
    public String[] labels = {"", "", "", "", "", ""};
    public boolean centerLabel = true;
    public int backgroundColor;
    public String cancelText;
    public int cancelColor;
    public String submitText;
    public int submitColor;
    public int contentTextSize;
    public int centerTextColor;
    public float lineSpacing;
    public int dividerColor;
    public Calendar startDate;
    public Calendar endDate;
    public Calendar date;

    public TimePicker(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
        this.cancelText = context.getString(android.R.string.cancel);
        this.submitText = context.getString(android.R.string.ok);
    }

    public TimePicker setDecorView(ViewGroup decorView) {
        this.decorView = decorView;
        return this;
    }

    /** Six flags: year, month, day, hour, minute, second. */
    public TimePicker setType(boolean[] type) {
        this.type = type;
        return this;
    }

    public TimePicker setLabels(String year, String month, String day, String hour, String minute, String second) {
        this.labels = new String[]{year, month, day, hour, minute, second};
        return this;
    }

    public TimePicker setCenterLabel(boolean centerLabel) {
        this.centerLabel = centerLabel;
        return this;
    }

    public TimePicker setBackgroundColor(int color) {
        this.backgroundColor = color;
        return this;
    }

    public TimePicker setCancelText(String text) {
        this.cancelText = text;
        return this;
    }

    public TimePicker setCancelColor(int color) {
        this.cancelColor = color;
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

    public TimePicker setContentTextSize(int size) {
        this.contentTextSize = size;
        return this;
    }

    public TimePicker setCenterTextColor(int color) {
        this.centerTextColor = color;
        return this;
    }

    public TimePicker setLineSpacing(float multiplier) {
        this.lineSpacing = multiplier;
        return this;
    }

    public TimePicker setDividerColor(int color) {
        this.dividerColor = color;
        return this;
    }

    /** The earliest and latest moment that can be picked. */
    public TimePicker setRange(Calendar start, Calendar end) {
        this.startDate = start;
        this.endDate = end;
        return this;
    }

    /** The moment the picker opens on. */
    public TimePicker setDate(Calendar date) {
        this.date = date;
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(this);
    }
}
