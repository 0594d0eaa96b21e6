/*
 * Holds one Calendar as the selection and builds its overlay only when show is called: a dimming
 * mask, plus a panel with the buttons and one NumberPicker for each field the builder's type
 * enables. Every change, whether from setDate or a wheel move, goes through the same cycle: update
 * the Calendar, clamp it to the builder's range, then rebuild every wheel's range and labels from
 * it. The builder object is read live, so its settings at show time decide the look.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * A time picker shown at the bottom of its decor view: a wheel for each chosen field (year to
 * second) kept inside the allowed range, with cancel and confirm buttons. Confirm hands the picked
 * time to the listener; either button closes the picker.
 */
public class TimePickerView {

    /**
     * Calendar fields for each wheel index, matching the order of the builder's type and labels
     * arrays.
     */
    public static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    public final TimePicker options;
    /**
     * The one mutable selection; getSelected returns this instance, so callers that change it
     * bypass the range clamp.
     */
    public final Calendar selected = Calendar.getInstance();
    /**
     * A slot stays null for a hidden field, and all slots stay null until show builds the wheels.
     */
    public final NumberPicker[] wheels = new NumberPicker[6];
    public View rootView;
    public boolean showing;
    public OnDismissListener dismissListener;

    public TimePickerView(TimePicker options) {
        this.options = options;
        // Without a start date, the selection is the current time from Calendar.getInstance.
        if (options.date != null) {
            selected.setTimeInMillis(options.date.getTimeInMillis());
        }
        clampToRange();
    }

    public void setOnDismissListener(OnDismissListener listener) {
        this.dismissListener = listener;
    }

    public void setDate(Calendar date) {
        // Before the first show the wheels are all null, so only the Calendar changes.
        selected.setTimeInMillis(date.getTimeInMillis());
        clampToRange();
        refreshWheels();
    }

    public Calendar getSelected() {
        return selected;
    }

    public boolean isShowing() {
        return showing;
    }

    public void show() {
        ViewGroup parent = decor();
        // A second show while visible, or a show with no container found, does nothing.
        if (showing || parent == null) {
            return;
        }
        // The views are rebuilt on each show, so builder settings changed in between take effect.
        rootView = buildView();
        parent.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        showing = true;
    }

    public void dismiss() {
        if (!showing) {
            return;
        }
        // Cleared before removal, so a listener that calls show again finds the picker closed.
        showing = false;
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        if (dismissListener != null) {
            dismissListener.onDismiss(this);
        }
    }

    /** Moves the selection inside [start, end]. */
    public final void clampToRange() {
        if (options.startDate != null && selected.before(options.startDate)) {
            selected.setTimeInMillis(options.startDate.getTimeInMillis());
        }
        if (options.endDate != null && selected.after(options.endDate)) {
            selected.setTimeInMillis(options.endDate.getTimeInMillis());
        }
    }

    private ViewGroup decor() {
        if (options.decorView != null) {
            return options.decorView;
        }
        if (options.context instanceof Activity) {
            // Falls back to the activity's content frame; any other Context gives null, and show
            // then returns without showing anything.
            return ((Activity) options.context).findViewById(android.R.id.content);
        }
        return null;
    }

    private View buildView() {
        FrameLayout mask = new FrameLayout(options.context);
        mask.setBackgroundColor(0x66000000);
        // The mask fills the container, so a tap anywhere outside the panel lands here;
        // outSideCancelable is read at tap time.
        mask.setOnClickListener(v -> {
            if (options.outSideCancelable) {
                dismiss();
            }
        });
        LinearLayout panel = new LinearLayout(options.context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(options.bgColor);
        // A clickable panel consumes its own taps, so taps on it never reach the mask's close
        // handler.
        panel.setClickable(true);

        LinearLayout bar = new LinearLayout(options.context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        Button cancel = button(options.cancelText, options.cancelColor);
        cancel.setOnClickListener(v -> dismiss());
        Button submit = button(options.submitText, options.submitColor);
        submit.setOnClickListener(v -> {
            if (options.listener != null) {
                // getTime hands the listener a Date of the clamped selection; the picker closes
                // whether or not a listener is set.
                options.listener.onTimeSelect(selected.getTime(), v);
            }
            dismiss();
        });
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        panel.addView(bar);

        LinearLayout row = new LinearLayout(options.context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < 6; i++) {
            // A null, short or false type entry leaves the slot null, so refreshWheels skips that
            // field.
            if (options.type == null || i >= options.type.length || !options.type[i]) {
                wheels[i] = null;
                continue;
            }
            NumberPicker wheel = new NumberPicker(options.context);
            wheel.setWrapSelectorWheel(options.cyclic);
            final int index = i;
            wheel.setOnValueChangedListener((picker, oldVal, newVal) -> onWheelChanged(index, newVal));
            wheels[i] = wheel;
            row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        panel.addView(row);
        refreshWheels();

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        mask.addView(panel, lp);
        return mask;
    }

    private Button button(String text, int color) {
        Button button = new Button(options.context);
        button.setText(text);
        button.setTextColor(color);
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, options.textSize);
        return button;
    }

    /** A wheel moved: set that field, keep the day valid for the month, stay in range. */
    public final void onWheelChanged(int index, int value) {
        int field = FIELDS[index];
        if (field == Calendar.MONTH) {
            int day = selected.get(Calendar.DAY_OF_MONTH);
            // Setting the day to 1 first stops the lenient Calendar from rolling over: going from
            // the 31st to a 30-day month would otherwise land in the next month. The old day is
            // then capped, so the 31st followed by February becomes the 28th, or the 29th in a
            // leap year.
            selected.set(Calendar.DAY_OF_MONTH, 1);
            // Wheel months run from 1 to 12, while Calendar months run from 0 to 11.
            selected.set(Calendar.MONTH, value - 1);
            selected.set(Calendar.DAY_OF_MONTH, Math.min(day, selected.getActualMaximum(Calendar.DAY_OF_MONTH)));
        } else {
            selected.set(field, value);
        }
        // Clamping after the set, then refreshing, keeps the wheels showing the stored value even
        // when a move went past the range.
        clampToRange();
        refreshWheels();
        if (options.dateListener != null) {
            options.dateListener.onDateSet(selected.getTime());
        }
    }

    private void refreshWheels() {
        for (int i = 0; i < 6; i++) {
            NumberPicker wheel = wheels[i];
            if (wheel == null) {
                continue;
            }
            int field = FIELDS[i];
            int min;
            int max;
            if (field == Calendar.YEAR) {
                // Year bounds come from the range ends, or else from the shown year minus and plus
                // 100, so year Y with no range gives Y-100 to Y+100, 201 entries.
                min = options.startDate != null ? options.startDate.get(Calendar.YEAR) : selected.get(Calendar.YEAR) - 100;
                max = options.endDate != null ? options.endDate.get(Calendar.YEAR) : selected.get(Calendar.YEAR) + 100;
            } else if (field == Calendar.MONTH) {
                min = 1;
                max = 12;
            } else {
                // Day, hour, minute and second take the Calendar's bounds for the current month,
                // so the day wheel shrinks to 28, 29, 30 or 31 entries.
                min = selected.getActualMinimum(field);
                max = selected.getActualMaximum(field);
            }
            int value = field == Calendar.MONTH ? selected.get(field) + 1 : selected.get(field);
            String label = options.labels != null && i < options.labels.length ? options.labels[i] : "";
            String[] names = new String[max - min + 1];
            for (int v = min; v <= max; v++) {
                names[v - min] = v + (label == null ? "" : label);
            }
            // Clearing the names before changing the bounds avoids pairing the old names array,
            // sized for the old range, with the new range.
            wheel.setDisplayedValues(null);
            wheel.setMinValue(min);
            wheel.setMaxValue(max);
            wheel.setDisplayedValues(names);
            wheel.setValue(Math.max(min, Math.min(max, value)));
        }
    }

    /** A view of the shown picker; null while it is not shown. */
    public View findViewById(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    /** The dialog frame: none, as the picker is shown inside its decor view, not as a dialog. */
    public ViewGroup getDialogContainer() {
        return null;
    }

    /** Whether a tap outside the wheels closes the picker. */
    public void setCancelable(boolean cancelable) {
        options.outSideCancelable = cancelable;
    }
}
