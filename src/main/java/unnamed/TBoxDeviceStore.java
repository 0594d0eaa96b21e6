/*
 * save takes the car data from the server's ImeiInfo and loads that car's stored TBoxInfo by its
 * uuid. It sets the function key from the info's code and the tuc from the same uuid, then writes
 * the info back. Without car data or a uuid, nothing is stored.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.lorrilin.data.oem.security.bean.TBoxInfo;
import com.lorrilin.tbox.ft.tbox.bean.ImeiInfo;
import com.cytefen.thinkride.ft.home.HomeHelper;

/**
 * Keeps what the server tells of a bound T-Box (by its IMEI) in the T-Box info of its car: the
 * function key and the car's tuc.
 */
public class TBoxDeviceStore {

    public static void save(Context context, String imei, ImeiInfo info) {
        ImeiInfo.CarData carData = info.getCarData();
        // The uuid is both the lookup key and the tuc written, so nothing can be stored without
        // it.
        if (carData == null || TextUtils.isEmpty(carData.getUuid())) {
            return;
        }
        TBoxInfo boxInfo = HomeHelper.getBoxInfo(carData.getUuid());
        boxInfo.setFunctionKey(info.getCode()).setDataTuc(carData.getUuid());
        HomeHelper.putBoxInfo(boxInfo);
    }
}
