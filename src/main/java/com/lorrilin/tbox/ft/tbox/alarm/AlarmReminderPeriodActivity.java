/*
 * Lets the user pick one of two alert modes for the device named by the "tuc" extra and, for mode
 * 1, a daily start and end time. On opening, the current mode and times come from the intent, the
 * matching row is highlighted and the time rows are filled. Tapping a mode row, or confirming a
 * time in HourDialog, sends the setting through TBoxHelper.saveTBoxSet. Only after the server
 * reports success are status and the icons updated and the result intent refreshed. Times travel
 * as "HH:mm" strings and are also kept as minutes since midnight to decide whether the period ends
 * on the next day.
 */
package com.lorrilin.tbox.ft.tbox.alarm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnorex.thinkride.base.BaseProActivity;
import com.pelnorex.thinkride.base.IBasePresenter;
import com.pelnorex.thinkride.http.bean.BaseBean;
import com.lorrilin.tbox.R;
import com.lorrilin.tbox.ft.tbox.TBoxHelper;
import com.lorrilin.tbox.ft.tbox.bean.AlarmSetConfig;

import java.util.HashMap;

import unnamed.AppResources;
import unnamed.ResourceIds;
import unnamed.ResponseCallback;
import unnamed.ToastUtil;

/**
 * 警戒提醒时段
 *
 */
public class AlarmReminderPeriodActivity extends BaseProActivity {
	private RelativeLayout deploymentLayout;
	private ImageView deploymentIcon;
	private RelativeLayout defensiveLayout;
	private ImageView defensiveIcon;
	private LinearLayout startTimeLayout;
	private TextView startTimeText;
	private LinearLayout endTimeLayout;
	private TextView endTimeText;
	private TextView nextDayEndText;
	private View divider;

	private String tboxId;
	private int showType;
	/**
	 * 当前警戒类型，与保存的 alarm_type 对应（0 或 1）
	 */
	private int status;
	/**
	 * 开始时间 
	 */
	private String startTime;
	/**
	 * 结束时间 
	 */
	private String endTime;
	/**
	 * Minutes since midnight of the two times, e.g. "08:30" gives 8 * 60 + 30 = 510; they are
	 * compared to show or hide the next-day label.
	 */
	private int startMinutes, endMinutes;

	/**
	 * Request code passed by start, so the caller can match this screen's result.
	 */
	public static final int REQUEST_CODE = 1;
	/**
	 * Each callback is built on the first save of its kind and reused for later saves; onDestroy
	 * drops both.
	 */
	private ResponseCallback<BaseBean<AlarmSetConfig>> deploymentCallback;
	private ResponseCallback<BaseBean<AlarmSetConfig>> defensiveCallback;

	/**
	 * Opens the screen for a result; status selects the initial mode, and the two times may be
	 * null or empty.
	 */
	public static void start(Activity activity, String tuc, int status, String startTime, String endTime) {
		Intent intent = new Intent(activity, AlarmReminderPeriodActivity.class);
		intent.putExtra("tuc", tuc);
		intent.putExtra("status", status);
		intent.putExtra("start_time", startTime);
		intent.putExtra("end_time", endTime);
		activity.startActivityForResult(intent, REQUEST_CODE);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_alarm_reminder_period;
	}

	@Override
	public IBasePresenter setPresenter() {
		return null;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		setContainerBackgroundColor(ResourceIds.Color2.white);
		setTitle(R.string.alarm_reminder_period);

		tboxId = getExtraString("tuc");
		showType = getExtraInt("show_type");
		status = getExtraInt("status");
		startTime = getExtraString("start_time");
		endTime = getExtraString("end_time");

		deploymentLayout = (RelativeLayout) findViewById(R.id.rl_deployment);
		deploymentIcon = (ImageView) findViewById(R.id.iv_deployment);
		defensiveLayout = (RelativeLayout) findViewById(R.id.rl_defensive);
		defensiveIcon = (ImageView) findViewById(R.id.iv_defensive);
		deploymentLayout.setOnClickListener(this);
		defensiveLayout.setOnClickListener(this);

		startTimeLayout = (LinearLayout) findViewById(R.id.ll_time_start);
		startTimeText = (TextView) findViewById(R.id.tv_start);
		divider = findViewById(R.id.v_line);
		endTimeLayout = (LinearLayout) findViewById(R.id.ll_time_end);
		nextDayEndText = (TextView) findViewById(R.id.tv_next_day_end);
		endTimeText = (TextView) findViewById(R.id.tv_end);
		startTimeLayout.setOnClickListener(this);
		endTimeLayout.setOnClickListener(this);

		// Any status other than 0 is treated as mode 1 and shows the time rows.
		if (status == 0) {
			selectDeploymentMode();
		} else {
			selectDefensiveMode();
		}

		// When the start time is empty, both times fall back to 08:00–22:00, even if an end time
		// was passed.
		if (TextUtils.isEmpty(startTime)) {
			startTime = "08:00";
			endTime = "22:00";
		}
		setTimeRange(startTime, endTime);
	}

	/**
	 * Takes the times from the text views, not from the fields. setResult does not close the
	 * screen, so each successful save replaces the result the caller gets when the user leaves.
	 */
	private void returnResult() {
		Intent intent = new Intent();
		intent.putExtra("status", status);
		intent.putExtra("start_time", startTimeText.getText().toString());
		intent.putExtra("end_time", endTimeText.getText().toString());
		setResult(RESULT_OK, intent);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == deploymentLayout) {
			saveDeployment();
		} else if (v == defensiveLayout) {
			saveDefensive();
		} else if (v == startTimeLayout) {
			// The dialog opens on the current startTime. The pick is shown and stored before the
			// request is sent, and the save always sends mode 1 with both times.
			new HourDialog(this, getString(R.string.start_time), startTime) {
				@Override
				public void onSelect(String hour, String minute) {
					// E.g. hour "23", minute "15" gives 1395; with an end of 06:00 (360), the
					// next-day label appears.
					startMinutes = Integer.parseInt(hour) * 60 + Integer.parseInt(minute);
					nextDayEndText.setVisibility(startMinutes > endMinutes ? View.VISIBLE : View.GONE);
					startTime = hour + ":" + minute;
					startTimeText.setText(hour + ":" + minute);
					saveDefensive();
				}
			}.show();
		} else if (v == endTimeLayout) {
			new HourDialog(this, getString(R.string.end_time), endTime) {
				@Override
				public void onSelect(String hour, String minute) {
					endMinutes = Integer.parseInt(hour) * 60 + Integer.parseInt(minute);
					// Uses the startMinutes set by setTimeRange or by the last start pick; equal
					// times keep the label hidden.
					nextDayEndText.setVisibility(startMinutes > endMinutes ? View.VISIBLE : View.GONE);
					endTime = hour + ":" + minute;
					endTimeText.setText(endTime);
					saveDefensive();
				}
			}.show();
		}
	}

	/**
	 * Switches to mode 0 by sending alarm_type "0" with no times; the icons change only once the
	 * callback reports success.
	 */
	private void saveDeployment() {
		showLoadingDialog();
		if (deploymentCallback == null) {
			deploymentCallback = new ResponseCallback<BaseBean<AlarmSetConfig>>() {
				@Override
				public void onResponse(BaseBean<AlarmSetConfig> response) {
					// The response can arrive while the screen is closing; returning here keeps it
					// from touching views or the loading dialog of a finished activity.
					if (isDestroyed() || isFinishing()) {
						return;
					}
					hideLoadingDialog();
					// Status code -123456 gets the generic network_error toast instead of the
					// server's message.
					if (response.getStatusCode() == -123456) {
						showToast(R.string.network_error);
						return;
					}
					if (response.isSuccess()) {
						status = 0;
						selectDeploymentMode();
						returnResult();
					} else {
						ToastUtil.show(getContext(), response.getMsg());
					}
				}
			};
		}
		TBoxHelper.saveTBoxSet(tboxId, "alarm_type", "0", deploymentCallback);
	}

	/**
	 * Sends mode 1 together with the current startTime and endTime fields, under alarm_start_time
	 * and alarm_end_time. It runs both from the mode row and after each time pick.
	 */
	private void saveDefensive() {
		HashMap<String, String> map = new HashMap<>();
		map.put("alarm_start_time", startTime);
		map.put("alarm_end_time", endTime);
		showLoadingDialog();
		if (defensiveCallback == null) {
			defensiveCallback = new ResponseCallback<BaseBean<AlarmSetConfig>>() {
				@Override
				public void onResponse(BaseBean<AlarmSetConfig> response) {
					if (isDestroyed() || isFinishing()) {
						return;
					}
					hideLoadingDialog();
					if (response.getStatusCode() == -123456) {
						showToast(R.string.network_error);
						return;
					}
					if (response.isSuccess()) {
						// After opening, status changes only in the two success branches, so it
						// follows the last mode the server accepted.
						status = 1;
						selectDefensiveMode();
						returnResult();
					} else {
						ToastUtil.show(getContext(), response.getMsg());
					}
				}
			};
		}
		TBoxHelper.saveTBoxSet(tboxId, "alarm_type", "1", map,
			defensiveCallback);
	}

	private void selectDefensiveMode() {
		defensiveIcon.setImageResource(AppResources.ThemeColorIds.dvr_select_sel);
		deploymentIcon.setImageResource(AppResources.ThemeColorIds.dvr_select_def);
		setDetailVisible(true);
	}

	private void selectDeploymentMode() {
		deploymentIcon.setImageResource(AppResources.ThemeColorIds.dvr_select_sel);
		defensiveIcon.setImageResource(AppResources.ThemeColorIds.dvr_select_def);
		setDetailVisible(false);
	}

	/**
	 * Expects strings with a colon, and both parts are parsed as ints, so "22:00" gives 1320. An
	 * empty value leaves the previous minutes unchanged; these start at 0.
	 */
	private void setTimeRange(String startTime, String endTime) {
		startTimeText.setText(startTime);
		endTimeText.setText(endTime);
		if (!TextUtils.isEmpty(startTime)) {
			String[] t = startTime.split(":");
			startMinutes = Integer.parseInt(t[0]) * 60 + Integer.parseInt(t[1]);
			startTimeText.setVisibility(View.VISIBLE);
		}
		if (!TextUtils.isEmpty(endTime)) {
			String[] t = endTime.split(":");
			endMinutes = Integer.parseInt(t[0]) * 60 + Integer.parseInt(t[1]);
			endTimeText.setVisibility(View.VISIBLE);
		}
		// An end earlier than the start means the period crosses midnight. For example, 22:00 to
		// 06:00 shows the next-day label; equal times do not.
		nextDayEndText.setVisibility(endMinutes >= startMinutes ? View.GONE : View.VISIBLE);
	}

	/**
	 * 设置时段设置的可见性
	 *
	 * @param visible true设置为可见,false设置为不可见
	 */
	private void setDetailVisible(boolean visible) {
		// Only mode 1 uses the time rows, so mode 0 hides both rows and the divider between them.
		endTimeLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
		startTimeLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
		divider.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onDestroy() {
		// Clearing the references lets any later save build fresh callbacks.
		deploymentCallback = null;
		defensiveCallback = null;
		super.onDestroy();
	}
}
