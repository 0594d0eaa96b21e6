package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import java.util.Calendar;

/**
 * A date and time picker: shows the columns its builder turned on, kept inside the builder's
 * range and opening on the set moment; submit hands the picked moment to the builder's listener,
 * cancel closes without a choice.
 */
public class TimePickerView {

    public final TimePicker builder;
    public final Calendar selected = Calendar.getInstance();
    public AlertDialog dialog;

    public TimePickerView(TimePicker builder) {
        this.builder = builder;
        if (builder.date != null) {
            selected.setTimeInMillis(builder.date.getTimeInMillis());
        }
    }

    public void setDate(Calendar date) {
        selected.setTimeInMillis(date.getTimeInMillis());
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void show() {
        boolean[] type = builder.type;
        LinearLayout content = new LinearLayout(builder.context);
        content.setOrientation(LinearLayout.VERTICAL);
        DatePicker datePicker = null;
        if (type[0] || type[1] || type[2]) {
            datePicker = new DatePicker(builder.context);
            if (builder.startDate != null) {
                datePicker.setMinDate(builder.startDate.getTimeInMillis());
            }
            if (builder.endDate != null) {
                datePicker.setMaxDate(builder.endDate.getTimeInMillis());
            }
            datePicker.updateDate(selected.get(Calendar.YEAR), selected.get(Calendar.MONTH),
                    selected.get(Calendar.DAY_OF_MONTH));
            content.addView(datePicker);
        }
        android.widget.TimePicker timePicker = null;
        if (type[3] || type[4]) {
            timePicker = new android.widget.TimePicker(builder.context);
            timePicker.setIs24HourView(true);
            timePicker.setHour(selected.get(Calendar.HOUR_OF_DAY));
            timePicker.setMinute(selected.get(Calendar.MINUTE));
            content.addView(timePicker);
        }
        final DatePicker days = datePicker;
        final android.widget.TimePicker hours = timePicker;
        dialog = new AlertDialog.Builder(builder.context)
                .setView(content)
                .setNegativeButton(builder.cancelText, null)
                .setPositiveButton(builder.submitText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (days != null) {
                            selected.set(days.getYear(), days.getMonth(), days.getDayOfMonth());
                        }
                        if (hours != null) {
                            selected.set(Calendar.HOUR_OF_DAY, hours.getHour());
                            selected.set(Calendar.MINUTE, hours.getMinute());
                        }
                        builder.listener.onTimeSelect(selected.getTime(), null);
                    }
                })
                .create();
        dialog.show();
        if (builder.cancelColor != 0) {
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(builder.cancelColor);
        }
        if (builder.submitColor != 0) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(builder.submitColor);
        }
    }
}
