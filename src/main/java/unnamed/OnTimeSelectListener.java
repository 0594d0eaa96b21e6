package unnamed;

import android.view.View;

import java.util.Date;

/**
 * Hears the time the user confirmed in a time picker.
 * Gets the moment a time picker's submit confirms, and the view that was clicked.
 */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
