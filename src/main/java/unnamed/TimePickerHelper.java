package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.pelnorex.thinkride.util.LogWrapper;
import com.cytefen.thinkride.R;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

/**
 * Window class for foreground selection time
 * 创建前台选择时间的窗口类
 */
public class TimePickerHelper {
  public static final String tag = "i4";

  public static String getTag() {
    return tag;
  }

  /**
   * Shows a dialog with date and time tabs starting at defaultMillis, and passes the combined value
   * to callback on OK. Only one dialog is held, in the static field.
   */
  public static void show(final Context context, final long defaultMillis, final ResultCallback2<Long> callback) {
    // Closes any earlier dialog so the static field refers to one at a time.
    dismiss();

    dialog = new FlexDialog(context, new DialogFiller() {
      public TimePickerView datePicker = null;
      public TimePickerView timePicker = null;
      public TextView dateText = null;
      public TextView timeText = null;
      public long timeMillis;
      // Start values only; fillData replaces both before any picker reads them.
      public long dateMillis = timeMillis = System.currentTimeMillis();

      @Override
      public int getLayoutId() {
        return R.layout.dialog_datetime_picker;
      }

      @Override
      public void fillData(final Dialog dialog) {
        final RelativeLayout datePickerLayout = (RelativeLayout) dialog.findViewById(R.id.rl_date_picker);
        final RelativeLayout timePickerLayout = (RelativeLayout) dialog.findViewById(R.id.rl_time_picker);
        final Button okButton = (Button) dialog.findViewById(R.id.bt_ok);
        dateText = (TextView) dialog.findViewById(R.id.tv_date);
        timeText = (TextView) dialog.findViewById(R.id.tv_time);

        // One listener serves all five views; onClick dispatches on the view id.
        View.OnClickListener listener = view -> onClick(datePickerLayout, timePickerLayout, callback, view);

        datePickerLayout.setOnClickListener(listener);
        timePickerLayout.setOnClickListener(listener);
        okButton.setOnClickListener(listener);
        dateText.setOnClickListener(listener);
        timeText.setOnClickListener(listener);

        if (defaultMillis <= 0L) {
          dateMillis = System.currentTimeMillis();
        } else {
          dateMillis = defaultMillis;
        }
        // Both parts start from the same instant, so OK without changes returns that day, hour and
        // minute.
        timeMillis = dateMillis;
        dateText.setText(DateTimeUtils.formatChineseFullDate(dateMillis));
        timeText.setText(DateTimeUtils.formatShortTime(timeMillis));

        selectTab(dateText);
        showPicker(datePickerLayout, false);
      }

      /**
       * Set the response to the click event
       * 设置点击事件的响应
       *
       * @param datePickerLayout container of the date picker
       * @param timePickerLayout container of the time picker
       * @param callback         receives the selected time on confirmation
       * @param view             the clicked view
       */
      public final void onClick(RelativeLayout datePickerLayout, RelativeLayout timePickerLayout,
                                ResultCallback2<Long> callback, View view) {
        switch (view.getId()) {
          // Taps on the picker containers are consumed without action.
          case R.id.rl_date_picker:
          case R.id.rl_time_picker:
            break;
          case R.id.tv_date:
            datePickerLayout.setVisibility(View.VISIBLE);
            timePickerLayout.setVisibility(View.INVISIBLE);
            // The other picker is dismissed and its container hidden, so one picker is active at a
            // time.
            if (null != timePicker)
              timePicker.dismiss();
            selectTab(dateText);
            showPicker(datePickerLayout, false);
            break;
          case R.id.tv_time:
            timePickerLayout.setVisibility(View.VISIBLE);
            datePickerLayout.setVisibility(View.INVISIBLE);
            if (null != datePicker)
              datePicker.dismiss();
            selectTab(timeText);
            showPicker(timePickerLayout, true);
            break;
          case R.id.bt_ok:
            // The callback runs before dismiss, while the dialog fields are still set.
            long result = combineDateTime();
            callback.onResult(result);
            dismiss();
            break;
        }
      }

      /**
       * Set tab selection status
       * 设置tab选择状态
       *
       * @param textView the tab to select
       */
      public final void selectTab(TextView textView) {
        dateText.setSelected(false);
        timeText.setSelected(false);
        textView.setSelected(true);
      }

      /**
       * Refresh the date selection box data
       * 刷新日期选择框数据
       *
       * @param layout container of the picker
       * @param isTime true for the time picker, false for the date picker
       */
      public final void showPicker(ViewGroup layout, boolean isTime) {
        try {
          Resources res = layout.getContext().getResources();
          // The range ends at the current moment, so neither picker offers a later time.
          Calendar nowDate = Calendar.getInstance();
          long currentMills = System.currentTimeMillis();
          nowDate.setTimeInMillis(currentMills);

          Calendar selectDate = Calendar.getInstance();
          selectDate.setTimeInMillis(combineDateTime());

          Calendar startDate = Calendar.getInstance();
          // If parsing fails, startDate keeps the current time.
          try {
            startDate.setTime(DateUtil.parseDate("2021-01-01"));
          } catch (ParseException e) {
            e.printStackTrace();
          }
          LogWrapper.e(getTag(), "时间选择 ======>>> " + isTime + " - "
              + selectDate.getTimeInMillis() + " - " + startDate.getTimeInMillis() + " - " + nowDate.getTimeInMillis());

          // Six column flags: the date picker uses the first three, the time picker the fourth and
          // fifth.
          boolean[] type = {true, true, true, false, false, false};
          if (isTime) type = new boolean[]{false, false, false, true, true, false};

          if (isTime) {
            // Built once per dialog and then reused. onDismiss clears it, so the next dialog
            // builds a new one.
            if (timePicker == null) {
              // Selections arrive through the date listener below, which updates timeMillis and
              // the label.
              timePicker = new TimePicker(layout.getContext(), new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                } // Selection is handled by the date listener
              }).setDecorView(layout).setType(type).setLabel("", "", "", "", "", "")
                  // No labels
                  .setCyclic(false).setCenterTextColor(Color.WHITE)// Set the color of the selected item
                  .setTextColorOut(res.getColor(R.color.qmui_config_color_white))// Set the color of unselected items
                  .setSubmitText("")
                  .setSubmitColor(res.getColor(R.color.textAssistColor))// Set the color of the submit button
                  .setCancelText("").setCancelColor(res.getColor(R.color.textColor))// Set the color of the cancel button
                  .setTextSize(res.getInteger(R.integer.pick_text_size))// Set the text size
                  .setTitleColor(res.getColor(R.color.textColor))// Set the title column color
                  .setLineSpacing(1.8f)// Set item interval
                  .setDividerColor(res.getColor(R.color.divider_color))// Set the line color between the options
                  .setRangeDate(startDate, nowDate).setDate(selectDate).setDateListener(new DateListener() {
                    @Override
                    public void onDateSet(Date date) {
                      timeMillis = date.getTime();
                      timeText.setText(DateTimeUtils.formatShortTime(date.getTime()));
                    }
                  }).build();// Create a time box object
            }

            View topBar = timePicker.findViewById(R.id.rv_topbar);
            if (topBar != null)
              topBar.setVisibility(View.GONE);

            CardView dialogContainer = (CardView) timePicker.getDialogContainer();
            if (dialogContainer != null)
              dialogContainer.setRadius(0);

            LogWrapper.e(getTag(), "当前选择时间::" + selectDate);

            // The combined selection is applied each time the tab opens, including for a reused
            // picker.
            timePicker.setDate(selectDate);
            timePicker.setCancelable(false);
          } else {
            if (datePicker == null) {
              datePicker = new TimePicker(layout.getContext(), new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                } // Selection is handled by the date listener
              }).setDecorView(layout).setType(type).setLabel("年", "月", "日", "", "", "")
                  // Labels for year, month and day
                  .setCyclic(false).setCenterTextColor(Color.WHITE)// Set the color of the selected item
                  .setTextColorOut(res.getColor(R.color.qmui_config_color_white))// Set the color of unselected items
                  .setSubmitText("")
                  .setSubmitColor(res.getColor(R.color.textAssistColor))// Set the color of the submit button
                  .setCancelText("").setCancelColor(res.getColor(R.color.textColor))// Set the color of the cancel button
                  .setTextSize(res.getInteger(R.integer.pick_text_size))// Set the text size
                  .setTitleColor(res.getColor(R.color.textColor))// Set the title column color
                  .setLineSpacing(1.8f)// Set item interval
                  .setDividerColor(res.getColor(R.color.divider_color))// Set the line color between the options
                  .setRangeDate(startDate, nowDate).setDate(selectDate).setDateListener(new DateListener() {
                    @Override
                    public void onDateSet(Date date) {
                      dateMillis = date.getTime();
                      dateText.setText(DateTimeUtils.formatChineseFullDate(date.getTime()));
                    }
                  }).build();// Create a time box object
            }

            View topBar = datePicker.findViewById(R.id.rv_topbar);
            if (topBar != null) topBar.setVisibility(View.GONE);

            CardView dialogContainer = (CardView) datePicker.getDialogContainer();
            if (dialogContainer != null) dialogContainer.setRadius(0);

            LogWrapper.e(getTag(), "当前选择时间::" + selectDate);

            datePicker.setDate(selectDate);
            datePicker.setCancelable(false);
          }
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }

      /**
       * Combining date and time that selected date and time are displayed in one parameter
       * 组合日期和时间,将选取的日期和时间都显示在一个参数中
       *
       * @return the selected date with the selected hour and minute, in milliseconds
       */
      public final long combineDateTime() {
        // Select the date
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(dateMillis);
        // Select the time
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(timeMillis);
        // Merge dates and times
        Calendar cal = Calendar.getInstance();
        // cal starts at the current time, so only year, month, day, hour and minute are replaced.
        // Seconds and milliseconds stay those of the call moment.
        cal.set(Calendar.YEAR, date.get(Calendar.YEAR));
        cal.set(Calendar.MONTH, date.get(Calendar.MONTH));
        cal.set(Calendar.DAY_OF_MONTH, date.get(Calendar.DAY_OF_MONTH));

        cal.set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY));
        cal.set(Calendar.MINUTE, time.get(Calendar.MINUTE));
        return cal.getTimeInMillis();
      }

      @Override
      public boolean isCancelable() {
        return true;
      }

      @Override
      public void onDismiss(Dialog dialog) {
        // Clears per-dialog state, then drops the static reference through dismiss().
        datePicker = null;
        timePicker = null;
        dateText = null;
        timeText = null;

        dismiss();
      }
    });
    // Dims the background behind the dialog to 30%.
    dialog.getWindow().setDimAmount(0.3f);
    try {
      // A non-Activity context shows directly. For an Activity, showing is skipped while it is
      // finishing. Exceptions are printed.
      if (!(context instanceof Activity)) {
        dialog.show();
        return;
      }
      Activity activity = (Activity) context;
      if (!activity.isFinishing()) {
        dialog.show();
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * The dialog currently held, or null when none is held.
   */
  public static Dialog dialog;

  public static void dismiss() {
    if (dialog != null) {
      try {
        // For an Activity context, dialog.dismiss() runs only while the Activity is not finishing
        // and the dialog is showing. The reference is cleared either way unless an exception is
        // thrown.
        if (dialog.getContext() instanceof Activity) {
          if (!((Activity) dialog.getContext()).isFinishing()) {
            if (dialog.isShowing()) {
              dialog.dismiss();
            }
          }
        } else {
          dialog.dismiss();
        }
        dialog = null;
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
  }
}
