/*
 * Each request runs on the I/O scheduler and hands its reply to the main thread. The reply reaches
 * the activity only while the presenter is attached, so a reply that comes after the screen has
 * gone is dropped. No state is kept between the three calls, so they can run in any order.
 */
package unnamed;

import com.cytefen.thinkride.ft.motornavi.MotorNavGoodActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.lorrilin.data.entity.mall.MotorNavGoods;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The navigation packages screen: loads the packages (pay/v3/navigate/info), asks whether the
 * device's package is bought already (pay/v1/order/hasbuy) and opens the free trial
 * (pay/v1/navigate/trial). Failures reach the screen as an empty list, "can pay" and "not opened".
 */
public class MotorNavGoodPresenter extends BasePresenter<MotorNavGoodActivity, Object> {

    public void loadGoods() {
        ApiClientHolder.getInstance().getDefaultApi().getNavigateInfo(AppContext.getToken3(), "android")
                .subscribeOn(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(reply -> {
                    if (!isAttached()) return;
                    // readGoods can return null, and the activity receives that the same way as a
                    // failed load.
                    mView.onGoodsLoaded(readGoods(reply));
                }, new ErrorHandler() {
                    @Override
                    public void handleError(String msg) {
                        if (!isAttached()) return;
                        mView.onGoodsLoaded(null);
                    }
                });
    }

    /** The packages of the reply: its data array, or the data's "list"; null when neither. */
    public static List<MotorNavGoods> readGoods(JsonObject reply) {
        JsonElement data = reply.get("data");
        // Two reply shapes are accepted, {"data":[...]} and {"data":{"list":[...]}}. A missing
        // data field, a primitive, or an object without "list" yields null rather than an empty
        // list.
        JsonArray array = null;
        if (data != null && data.isJsonArray()) {
            array = data.getAsJsonArray();
        } else if (data != null && data.isJsonObject() && data.getAsJsonObject().has("list")) {
            array = data.getAsJsonObject().getAsJsonArray("list");
        }
        if (array == null) {
            return null;
        }
        // The anonymous TypeToken subclass keeps the generic List<MotorNavGoods> type, so Gson
        // builds elements of that class instead of maps.
        return new Gson().fromJson(array, new TypeToken<List<MotorNavGoods>>() {
        }.getType());
    }

    /** Whether the package can still be bought for the device (updatePayState). */
    public void queryPayState(String deviceId, String skuName, int cate) {
        // Only the device id and category vary; the other arguments are always 0 and an empty
        // string.
        ApiClientHolder.getInstance().getDefaultApi().checkHasBought(AppContext.getToken3(), deviceId, 0, cate, "", 0)
                .subscribeOn(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new UserDeviceInfoConsumer(new RankCallback<UserDeviceInfo>() {
                    @Override
                    public void onResult(UserDeviceInfo result) {
                        if (!isAttached()) return;
                        if (result == null) {
                            // A reply the consumer cannot read is treated like a failure: the
                            // package is offered for sale and isDr is false.
                            mView.updatePayState(true, false);
                        } else {
                            // hasBuy 1 means bought, so payment is offered for any other value;
                            // for example, hasBuy 0 with isDr 1 gives (true, true).
                            mView.updatePayState(result.getHasBuy() != 1, result.getIsDr() == 1);
                        }
                    }
                }), new ErrorHandler() {
                    @Override
                    public void handleError(String msg) {
                        if (!isAttached()) return;
                        mView.updatePayState(true, false);
                    }
                });
    }

    public void openTrial() {
        ApiClientHolder.getInstance().getDefaultApi().getNavigateTrial(AppContext.getToken3())
                .subscribeOn(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(reply -> {
                    if (!isAttached()) return;
                    JsonElement status = reply.get("status_code");
                    // Success needs status_code to be exactly 200, so a missing code or 201
                    // reports not opened. A non-numeric code makes getAsInt throw, and RxJava
                    // routes that to the error handler, which also gives false.
                    mView.onOpenNavResult(status != null && status.getAsInt() == 200);
                }, new ErrorHandler() {
                    @Override
                    public void handleError(String msg) {
                        if (!isAttached()) return;
                        mView.onOpenNavResult(false);
                    }
                });
    }
}
