/*
 * Helpers that fill ride-summary text views, size number text with two font sizes, check a
 * device's tire-pressure flags and register a push token with the server. bindRideSummary reads
 * all its figures from the RideRecordManager singleton and routes the distance through
 * setTwoSizeText at size 70. The tire checks read integer flags where 1 means enabled.
 * registerPushToken sends the token asynchronously and records the outcome in the shared static
 * tokenBound flag.
 */
package unnamed;

import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.widget.TextView;

import com.pelnorex.thinkride.util.LocaleUtils;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.util.log.LogRequest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddressValidator {
    /**
     * Written only from the registerPushToken callbacks: false after a failed call, true after any
     * response; it stays false until a call finishes.
     */
    public static boolean tokenBound = false;

    public static void bindRideSummary(final TextView timeText, TextView distanceText, final TextView countText, TextView lastTimeText, String api, String token) {
        timeText.setText(RideRecordManager.getInstance().getDurationText(2, token, api));
        setTwoSizeText(distanceText, RideRecordManager.getInstance().getDistanceText(1, token, api), 70);
        countText.setText(RideRecordManager.getInstance().getRecordCountText(token, api));
        // The last-update line is optional; callers may pass null for it, and the other three
        // views are already filled by this point.
        if (lastTimeText == null) return;
        String date = RideRecordManager.getInstance().getLastRecordDate("yyyy/MM/dd HH:mm", token, api);
        // The update_time string is used as a format pattern whose argument is the last record
        // date formatted as yyyy/MM/dd HH:mm.
        lastTimeText.setText(String.format(LocaleUtils.getString(lastTimeText.getContext(), R.string.update_time), date));
    }

    /**
     * 整数部分使用 defaultSize 字号，小数部分使用一半字号
     * @param view tv
     * @param text text
     */
    public static void setTwoSizeText(TextView view, String text, int defaultSize) {
        // Null or empty text clears the view rather than leaving stale content.
        if (TextUtils.isEmpty(text)) {
            view.setText("");
            return;
        }
        text = NumberFormatUtil.format(text);
        // Splits on a literal dot, since the regex escapes it. Example: if the formatted text is
        // 12.34 and defaultSize is 70, "12" gets 70dip and ".34" gets 35dip, with the dot in the
        // smaller span.
        String[] arr = text.split("\\.");
        if (arr.length > 1) {
            SpannableString ss = new SpannableString(text);
            ss.setSpan(new AbsoluteSizeSpan(defaultSize, true), 0, arr[0].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Integer division, so an odd size such as 75 gives 37 for the fraction; the true flag
            // makes both sizes density-independent pixels.
            ss.setSpan(new AbsoluteSizeSpan(defaultSize / 2, true), arr[0].length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            view.setText(ss);
        } else {
            // With no dot, the whole formatted text is shown at the view's own size, without
            // spans.
            view.setText(arr[0]);
        }
    }


    /**
     * 检查设备是否启用了任一胎压功能
     *
     * @return true 代表已启用
     */
    public static boolean hasTirePressure(SqDevice device) {
        if (device == null) {
            return false;
        }
        //外置胎压
        if (device.getExTire() != 1) {
            // External flag not 1: true only when the internal or the external tire-pressure flag
            // is 1.
            return device.getInternalTirePressure() == 1 || device.getExternalTirePressure() == 1;
        }
        // Reached only when the external flag is 1, so this returns true.
        return device.getExTire() == 1;
    }


    /**
     * 按MAC查找设备并判断其外置胎压标志
     *
     * @param mac:设备的MAC
     */
    public static boolean hasExTire(String mac) {
        // Looks the device up through ConnectHelper; an unknown MAC gives false.
        SqDevice device = ConnectHelper.getInstance().findByMac(mac);
        if (device == null) {
            return false;
        }
        return device.getExTire() == 1;
    }

    /** Whether the device has a tire pressure function (front and rear readings): hasTirePressure. */
    public static boolean isDualTire(SqDevice device) {
        return hasTirePressure(device);
    }

    /** Whether the address is an external tire sensor's device: hasExTire. */
    public static boolean isExTireAddress(String mac) {
        return hasExTire(mac);
    }

    public static void setDistanceText(TextView view, String text, int defaultSize) {
        if (TextUtils.isEmpty(text)) {
            view.setText("");
            return;
        }
        // Example: text 8.5 becomes 8.5km; indices 0 to 3 use defaultSize, and the km suffix, 3 to
        // 5, is fixed at 19dip.
        SpannableString ss = new SpannableString(text + "km");
        ss.setSpan(new AbsoluteSizeSpan(defaultSize, true), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(19, true), text.length(), ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(ss);
    }

    public static void registerPushToken(final String token) {
        // No request is sent for a null or empty token, and tokenBound is left unchanged.
        if (TextUtils.isEmpty(token)) return;
        if (BuildConfig.DEBUG) {
            // Debug builds only: uploads the token, device brand and user id through the log
            // request.
            LogRequest.uploadLogMessage("push token register :" + token + "   | " + android.os.Build.BRAND + "   | " + GlobalData.getUserId());
        }
        // Asynchronous: the call returns at once, and tokenBound changes later in one of the
        // callbacks.
        ApiClientHolder.getInstance().getApi(HomeApi.class).bindPushToken(GlobalData.getToken3(), token, "android", Build.BRAND)
                .enqueue(new Callback<ApiResponse>() {
                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {
                        tokenBound = false;
                    }

                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                        // Reached for any HTTP response; the status code and body are not checked
                        // before the token is marked as bound.
                        tokenBound = true;
                        if (BuildConfig.DEBUG) {
                            LogRequest.uploadLogMessage("push token bind success:" + token);
                        }
                    }
                });
    }
}
