/*
 * Holds every setting for a picker view: selection listeners, option labels, positions and
 * offsets, a date range, wheel text and colours, and dialog behaviour. All fields are public and
 * have no setters, so callers assign them directly. The constructor's only job is to choose the
 * layout for an options picker or a time picker.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.contrarywind.view.WheelView;

import java.util.Calendar;

public class TimePickerBuilder {
    /**
     * Colours are ARGB ints with a full-alpha 0xFF prefix.
     */
    public final static int COLOR_BLUE = 0xFF057DFF;
    public final static int COLOR_LIGHT_GRAY = 0xFFF5F5F5;
    public final static int COLOR_BLACK = Color.BLACK;
    public final static int COLOR_WHITE = Color.WHITE;
    public final static int TYPE_OPTIONS = 1;
    public final static int TYPE_TIME = 2;
    public OptionsSelectListener optionsSelectListener;
    public OnTimeSelectListener timeSelectListener;
    public View.OnClickListener clickListener;
    public OnTimeSelectChangeListener timeSelectChangeListener;
    public OnOptionsSelectChangeListener optionsSelectChangeListener;
    public CustomLayoutListener customLayoutListener;
    public String firstOptionLabel;
    public String secondOptionLabel;
    public String thirdOptionLabel;
    /**
     * The option indexes default to 0, the first entry of each wheel.
     */
    public int firstOption;
    public int secondOption;
    public int thirdOption;
    public int firstOptionXOffset;
    public int secondOptionXOffset;
    public int thirdOptionXOffset;
    public boolean firstCyclic = false;
    public boolean secondCyclic = false;
    public boolean thirdCyclic = false;
    public boolean restoreItem = false;
    /**
     * Six wheel flags; by default only the first three are on.
     */
    public boolean[] typeFlags = {true, true, true, false, false, false};
    public Calendar selectedDate;
    public Calendar startDate;
    public Calendar endDate;
    /**
     * startYear and endYear start at 0 unless the caller sets them.
     */
    public int startYear;
    public int endYear;
    public boolean isCyclicLoop = false;
    public boolean isLunar = false;
    public String yearLabel, monthLabel, dayLabel, hourLabel, minuteLabel, secondLabel;
    public int xOffsetYear;
    public int xOffsetMonth;
    public int xOffsetDay;
    public int xOffsetHour;
    public int xOffsetMinute;
    public int xOffsetSecond;
    public ViewGroup decorView;
    public Context context;
    public String submitText;
    public String cancelText;
    public String titleText;
    public int gravity = Gravity.CENTER;
    public int submitColor = COLOR_BLUE;
    public int cancelColor = COLOR_BLUE;
    public int titleColor = Color.BLACK;
    public int backgroundColor = Color.WHITE;
    public int titleBackgroundColor = COLOR_LIGHT_GRAY;
    /**
     * Text sizes are plain ints: 17 for buttons, 18 for the title and content.
     */
    public int buttonTextSize = 17;
    public int titleTextSize = 18;
    public int contentTextSize = 18;
    public int textColorOut = 0xFFA8A8A8;
    public int textColorCenter = 0xFF2A2A2A;
    public int dividerColor = 0xFFD5D5D5;
    public int outsideColor = Color.WHITE;
    // 条目间距倍数
    public float lineSpacingMultiplier = 1.6F;
    public boolean isDialog;
    public boolean isCenterLabel = true;
    public boolean isCancelable = false;
    public Typeface typeface = Typeface.MONOSPACE;
    public WheelView.DividerType dividerType = WheelView.DividerType.FILL;
    /**
     * itemsVisibleCount defaults to 9 rows.
     */
    public int itemsVisibleCount = 9;
    public boolean isTimeCentered = false;
    /**
     * Set only in the constructor, from the PickerIds layout ids.
     */
    public int layoutResId;

    public TimePickerBuilder(int type) {
        // any type other than options gets the time layout
        if (type == TYPE_OPTIONS) {
            layoutResId = PickerIds.layout.pickerview_options;
        } else {
            layoutResId = PickerIds.layout.pickerview_time;
        }
    }
}
