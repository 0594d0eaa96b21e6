/*
 * Builds a list dialog whose rows map one-to-one onto result codes, so the position of the tapped
 * row picks the code handed to the callback.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;

import com.lorrilin.data.entity.mall.SignalImage;

import java.util.ArrayList;
import java.util.List;

/**
 * The choice for a picture of the action gallery: use it (0), or buy it (1) when it has a price
 * and is not bought yet. defaultChannel is true when the picture goes to the default signal.
 */
public final class PayDialog {

    private PayDialog() {
    }

    public static void show(Activity activity, boolean defaultChannel, ResultCallback<Integer> callback, SignalImage image) {
        // No dialog appears on a missing or finishing activity, and the callback is then never
        // called.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        List<CharSequence> items = new ArrayList<>();
        List<Integer> codes = new ArrayList<>();
        items.add(activity.getString(R.string.flex_screen_use));
        codes.add(0);
        // A picture already paid for, or one with no positive price, leaves only the use row.
        if (!image.isPay() && hasPrice(image)) {
            items.add(activity.getString(R.string.flex_screen_buy) + " " + AppManager.getCurrencySymbol() + image.getPrice());
            codes.add(1);
        }
        // codes is filled in the same order as items, so codes.get(which) always matches the
        // tapped row.
        new AlertDialog.Builder(activity)
                .setTitle(image.getName())
                .setItems(items.toArray(new CharSequence[0]), (dialog, which) -> callback.result(codes.get(which)))
                .show();
    }

    /**
     * Any parse failure, including a null price, counts as no price, e.g. "0.00" gives false and
     * "1.5" gives true.
     */
    static boolean hasPrice(SignalImage image) {
        try {
            return Float.parseFloat(image.getPrice()) > 0;
        } catch (Exception e) {
            return false;
        }
    }
}
