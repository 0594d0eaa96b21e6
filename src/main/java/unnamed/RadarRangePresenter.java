/*
 * Keeps three arrays of range labels, one per zone, and uses them in both directions.
 * onParamReceived maps each received value to a table index with AdasLookup, selects that label
 * and resizes the zone image. onViewClicked finds which array holds the tapped view and sends a
 * parameter built from the screen's current one, with only that zone changed. The bind methods
 * must run before parameters arrive or taps happen; until then the arrays are null and are
 * skipped.
 */
package unnamed;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.pelnorex.thinkride.util.LogWrapper;
import com.cytefen.thinkride.ft.adas.external.data.AdasParam;
import com.cytefen.thinkride.ft.adas.external.radar_range.RadarRangeActivity;

/**
 * The radar range screen's choices: for the left, right and rear zones, three labels (more,
 * moderate, less range). A tap on a label sends the zone's new range; received parameters select
 * the matching labels and size the zone images after the range.
 */
public class RadarRangePresenter extends BasePresenter<RadarRangeActivity, BaseModel> {

    public static final String TAG = "RadarRangePresenter";
    /** Zone image colours: left/right side zones and the rear zone. */
    public static final int SIDE_COLOR = 0x662F80ED;
    public static final int BACK_COLOR = 0x80FF5A4F;

    /** Labels per zone, index = table index (0 less, 1 moderate, 2 more). */
    public TextView[] leftLabels;
    public TextView[] rightLabels;
    public TextView[] behindLabels;

    public void bindLeftLabels(TextView more, TextView moderate, TextView less) {
        leftLabels = bind(more, moderate, less);
    }

    public void bindRightLabels(TextView more, TextView moderate, TextView less) {
        rightLabels = bind(more, moderate, less);
    }

    public void bindBehindLabels(TextView more, TextView moderate, TextView less) {
        behindLabels = bind(more, moderate, less);
    }

    private TextView[] bind(TextView more, TextView moderate, TextView less) {
        // Reversed from the argument order so that index 0 is less and 2 is more, matching the
        // table index used both for selecting and for sending; each label's clicks go to the view
        // as listener.
        TextView[] labels = {less, moderate, more};
        for (TextView label : labels) {
            label.setOnClickListener(mView);
        }
        return labels;
    }

    /** Shows the ranges of received parameters. */
    public void onParamReceived(AdasParam param) {
        // If findIndex gives an index outside 0..2, no label of that zone ends up selected.
        int left = AdasLookup.findIndex(AdasLookup.LEFT_RIGHT_TABLE, param.getLeft());
        int right = AdasLookup.findIndex(AdasLookup.LEFT_RIGHT_TABLE, param.getRight());
        int back = AdasLookup.findIndex(AdasLookup.BACK_TABLE, param.getBack());
        select(leftLabels, left);
        select(rightLabels, right);
        select(behindLabels, back);
        // Each image gets a fresh colour drawable and a height, packed together in an Object array
        // for the view to unpack.
        mView.updateLeftImage(new Object[]{new ColorDrawable(SIDE_COLOR), zoneHeight(left)});
        mView.updateRightImage(new Object[]{new ColorDrawable(SIDE_COLOR), zoneHeight(right)});
        mView.updateAfterImage(new Object[]{new ColorDrawable(BACK_COLOR), zoneHeight(back)});
    }

    private void select(TextView[] labels, int index) {
        if (labels == null) {
            return;
        }
        for (int i = 0; i < labels.length; i++) {
            // At most one label ends up selected, because every other label is cleared explicitly.
            labels[i].setSelected(i == index);
        }
    }

    /** The image height of a zone: longer for a larger range. */
    public int zoneHeight(int index) {
        // 40 dp plus 30 per step: index 0 gives 40 dp, 1 gives 70 and 2 gives 100, while -1 gives
        // 10 dp.
        return DimenUtil.dp(mView, 40 + 30 * index);
    }

    /** A tap on a range label sends that zone's new range, keeping the other values. */
    public void onViewClicked(View v) {
        int index = indexOf(leftLabels, v);
        if (index >= 0) {
            // buildParam supplies the other values as the screen holds them, so only the left
            // range changes; the label's position, 0 less to 2 more, picks the table entry.
            mView.sendParam(mView.buildParam().setLeft(AdasLookup.LEFT_RIGHT_TABLE[index]));
            return;
        }
        index = indexOf(rightLabels, v);
        if (index >= 0) {
            mView.sendParam(mView.buildParam().setRight(AdasLookup.LEFT_RIGHT_TABLE[index]));
            return;
        }
        // A view that belongs to no array falls through all three checks, and nothing is sent.
        index = indexOf(behindLabels, v);
        if (index >= 0) {
            mView.sendParam(mView.buildParam().setBack(AdasLookup.BACK_TABLE[index]));
        }
    }

    private int indexOf(TextView[] labels, View v) {
        if (labels == null) {
            return -1;
        }
        for (int i = 0; i < labels.length; i++) {
            // Compared by identity, so only the exact bound TextView instance matches.
            if (labels[i] == v) {
                return i;
            }
        }
        return -1;
    }

    /** Notes a range change for usage tracking (the tracking SDK is not in this build). */
    public void onViewClickedTrack(View v) {
        // Logs one tracking line for any range label, whatever its zone or value.
        if (indexOf(leftLabels, v) >= 0 || indexOf(rightLabels, v) >= 0 || indexOf(behindLabels, v) >= 0) {
            LogWrapper.i("Track", "adas_range_set");
        }
    }

    public void onViewClickedLog(View v) {
        // Logs the view's id with its index in each array, -1 where the view is absent; the left
        // 'more' label gives left=2 right=-1 behind=-1.
        LogWrapper.i(TAG, "click " + v.getId() + " left=" + indexOf(leftLabels, v)
                + " right=" + indexOf(rightLabels, v) + " behind=" + indexOf(behindLabels, v));
    }
}
