/*
 * Receives the confirmed time as a Date, together with a View.
 */
package unnamed;

import android.view.View;

import java.util.Date;

/**
 * Hears the time the user confirmed in a time picker.
 */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
