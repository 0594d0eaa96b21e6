/*
 * Shows a dialog with two wheels, for an hour from 00 to 23 and a minute from 00 to 59, and hands
 * the pick to the subclass's onSelect when OK is tapped. The constructor builds the whole dialog
 * at once, from a weakly held activity, and seeds both wheels from an "HH:mm" string. The wheel
 * listeners keep selectedHour and selectedMinute in step with scrolling, and confirm passes those
 * two strings on. Callers create an anonymous subclass and call show; if the activity was already
 * gone during setup, no dialog exists and show does nothing.
 */
package com.lorrilin.tbox.ft.tbox.alarm;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.contrarywind.view.WheelView;
import com.pelnorex.thinkride.util.LogWrapper;
import com.lorrilin.tbox.R;
import com.lorrilin.tbox.ft.tbox.adapter.AlarmTimeAdapter;

import java.lang.ref.WeakReference;

import unnamed.AppResources;
import com.contrarywind.listener.OnItemSelectedListener;

/**
 * 报警时间段选择
 */
public abstract class HourDialog implements View.OnClickListener {
	private Dialog dialog;
	private WheelView minuteWheel;
	private WheelView hourWheel;
	private String selectedHour;
	private String selectedMinute;
	private AlarmTimeAdapter hourAdapter;
	private AlarmTimeAdapter minuteAdapter;
	private String initialTime;
	/**
	 * Held weakly so this object does not keep the activity alive; it is read only once, during
	 * setup.
	 */
	private WeakReference<Activity> activityRef;

	public HourDialog(Activity activity, String title, String time) {
		this.activityRef = new WeakReference<>(activity);
		this.initialTime = time;
		setupDialog(title);
	}

	private void setupDialog(String title) {
		Activity m = activityRef.get();
		// If the activity is gone, nothing is built, and both dialog and the wheels stay null.
		if (m != null) {
			View con = View.inflate(m, R.layout.layout_dialog_select_hour, null);
			((TextView) con.findViewById(R.id.tv_message)).setText(title);
			minuteWheel = (WheelView) con.findViewById(R.id.wheel_miute);
			hourWheel = (WheelView) con.findViewById(R.id.wheel_hour);
			setupWheels();
			TextView cancel = (TextView) con.findViewById(R.id.tv_cancel);
			TextView confirm = (TextView) con.findViewById(R.id.tv_ok);
			cancel.setOnClickListener(this);
			confirm.setOnClickListener(this);

			this.dialog = new Dialog(m, AppResources.StyleIds.style_dialog);
			this.dialog.setContentView(con, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			Window dialogWindow = this.dialog.getWindow();
			// The content behind is dimmed to 0.7, and the window is laid out full width with
			// wrapped height and a y offset equal to the display height.
			dialogWindow.setDimAmount(0.7F);
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			lp.x = 0;
			lp.y = m.getWindowManager().getDefaultDisplay().getHeight();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			this.dialog.onWindowAttributesChanged(lp);
			// Tapping outside closes the dialog the same way cancel does, without calling
			// onSelect.
			this.dialog.setCanceledOnTouchOutside(true);
		}
	}

	/**
	 * onSelect runs before dismiss, with the values last set by setupWheels or by the wheel
	 * listeners.
	 */
	private void confirm() {
		onSelect(selectedHour, selectedMinute);
		dialog.dismiss();
	}

	private void setupWheels() {
		// Expects "HH:mm"; e.g. "08:30" splits into "08" and "30", which must match the adapters'
		// two-digit labels for indexOf to find them.
		if (!TextUtils.isEmpty(this.initialTime)) {
			String[] ss = this.initialTime.split(":");
			this.selectedHour = ss[0];
			this.selectedMinute = ss[1];
		}
		this.minuteWheel.setCyclic(false);
		this.hourWheel.setCyclic(false);
		this.hourWheel.setTextSize(16);
		this.hourWheel.setLineSpacingMultiplier(3.0F);
		this.hourWheel.setTextColorCenter(Color.parseColor("#3976FF"));
		this.hourWheel.setTextColorOut(Color.parseColor("#9D9D9D"));
		this.hourWheel.setDividerColor(Color.parseColor("#EBEBEB"));
		this.hourWheel.setDividerWidth(1);
		this.hourWheel.setItemsVisibleCount(3);
		this.minuteWheel.setTextSize(16);
		this.minuteWheel.setLineSpacingMultiplier(3.0F);
		this.minuteWheel.setTextColorCenter(Color.parseColor("#3976FF"));
		this.minuteWheel.setTextColorOut(Color.parseColor("#9D9D9D"));
		this.minuteWheel.setDividerColor(Color.parseColor("#EBEBEB"));
		this.minuteWheel.setDividerWidth(1);
		this.minuteWheel.setItemsVisibleCount(3);
		this.hourWheel.setOnItemSelectedListener(this.hourListener);
		this.minuteWheel.setOnItemSelectedListener(this.minuteListener);
		this.hourAdapter = new AlarmTimeAdapter(true);
		this.hourWheel.setAdapter(this.hourAdapter);
		// With no initial time, the wheels start in the middle: 24 / 2 = 12 gives "12", and 60 / 2
		// = 30 gives "30".
		int hour = TextUtils.isEmpty(this.selectedHour) ? this.hourAdapter.getItemsCount() / 2 : this.hourAdapter.indexOf(this.selectedHour);
		this.hourWheel.setCurrentItem(hour);
		// Reading the label back from the adapter means confirming without scrolling returns the
		// values shown.
		this.selectedHour = this.hourAdapter.getItem(hour);
		this.minuteAdapter = new AlarmTimeAdapter(false);
		int minute = TextUtils.isEmpty(this.selectedMinute) ? this.minuteAdapter.getItemsCount() / 2 : this.minuteAdapter.indexOf(this.selectedMinute);
		this.minuteWheel.setAdapter(this.minuteAdapter);
		this.minuteWheel.setCurrentItem(minute);
		this.selectedMinute = this.minuteAdapter.getItem(minute);
	}

	private OnItemSelectedListener minuteListener = new OnItemSelectedListener() {
		@Override
		public void onItemSelected(int index) {
			// Each scroll stores the label at the new index, so onSelect receives strings such as
			// "07" rather than ints.
			HourDialog.this.selectedMinute = HourDialog.this.minuteAdapter.getItem(index);
			LogWrapper.e("时间选择", "时" + HourDialog.this.selectedHour);
		}
	};

	private OnItemSelectedListener hourListener = new OnItemSelectedListener() {
		@Override
		public void onItemSelected(int index) {
			HourDialog.this.selectedHour = HourDialog.this.hourAdapter.getItem(index);
			LogWrapper.e("时间选择", "时" + HourDialog.this.selectedHour);
		}
	};

	/**
	 * Reacts only to tv_cancel and tv_ok, by view id; cancel closes the dialog without calling
	 * onSelect.
	 */
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.tv_cancel) {
			this.dialog.dismiss();
		} else if (viewId == R.id.tv_ok) {
			confirm();
		}
	}

	/**
	 * Receives two-digit strings: hour "00"–"23" and minute "00"–"59".
	 */
	public abstract void onSelect(String hour, String minute);

	public void show() {
		if (this.dialog != null) {
			this.dialog.show();
		}
	}

	// 默认的日历Time
	public class DefaultSelect {

		public int getDay() {
			return day;
		}

		public void setDay(int day) {
			this.day = day;
		}

		public int getHour() {
			return hour;
		}

		public void setHour(int hour) {
			this.hour = hour;
		}

		public int getMonth() {
			return month;
		}

		public void setMonth(int month) {
			this.month = month;
		}

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public int getYear() {
			return year;
		}

		public void setYear(int year) {
			this.year = year;
		}

		public boolean isEnable() {
			return enable;
		}

		public void setEnable(boolean enable) {
			this.enable = enable;
		}

		/**
		 * Plain fields behind the getters and setters above; nothing in HourDialog reads or writes
		 * this holder.
		 */
		private int year, month, day, hour, status;
		private boolean enable;


	}
}
