/*
 * Time-range picker for the track player: when a range is chosen, it writes the formatted range
 * into the player's choose label and asks the player to replay only that range.
 */
package com.cytefen.thinkride.ft.record;

import android.app.Activity;

import com.lorrilin.tbox.ft.tbox.window.ChooseRidingTimeWindow;
import com.cytefen.thinkride.R;

public class ChooseTimePeriodWindow extends ChooseRidingTimeWindow {
    private final TrackPlayActivity playActivity;

    public ChooseTimePeriodWindow(TrackPlayActivity activity, Activity context, long startTime, long endTime) {
        super(context, startTime, endTime);
        this.playActivity = activity;
    }

    @Override
    public boolean onSelect(long start, long end, String startTime, String endTime) {
        playActivity.chooseText.setText(playActivity.getString(R.string.select_time_period) + startTime + " - " + endTime);
        return playActivity.seekTrack(start, end);
    }
}
