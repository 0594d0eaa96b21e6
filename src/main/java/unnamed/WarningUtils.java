/*
 * Both methods are static. isTBoxDevice looks the serial up among the stored devices.
 * toWarningList copies each alarm item into a SecurityWarning and parses its coordinates through
 * parse.
 */
package unnamed;

import android.text.TextUtils;

import com.lorrilin.data.oem.security.SecurityWarning;
import com.lorrilin.data.oem.security.pioneer.TBoxBaseBean;
import com.lorrilin.data.oem.security.pioneer.TBoxWarnBean;

import java.util.ArrayList;
import java.util.List;

/** Tells pioneer T-Boxes apart and turns their alarm pages into the app's warning pages. */
public class WarningUtils {

    /** A stored device with a pioneer serial is served by the pioneer cloud. */
    public static boolean isTBoxDevice(String sn) {
        // A missing device manager or stored device gives false rather than an exception.
        EcologyDeviceService devices = BleConnectionManager.getDeviceManager();
        DeviceInfo device = devices == null ? null : devices.getDbSqDevice(sn);
        return device != null && !TextUtils.isEmpty(device.getPioneerId());
    }

    public static SecurityWarningList toWarningList(TBoxBaseBean<TBoxWarnBean> bean) {
        // bean and its data must be non-null; only a null item list is tolerated, and it gives an
        // empty page.
        TBoxWarnBean data = bean.getData();
        List<SecurityWarning> warnings = new ArrayList<>();
        if (data.getList() != null) {
            for (TBoxWarnBean.Item item : data.getList()) {
                // The item id goes in both as a number and as its string. Coordinates go through
                // parse, so "31.2" gives 31.2, while null or "abc" gives 0.
                warnings.add(new SecurityWarning(item.getId(), parse(item.getLat()), parse(item.getLng()),
                        item.getContent(), item.getTime(), item.getType(), 0, null, String.valueOf(item.getId()),
                        item.isRead() ? 1 : 0, 0, 0));
            }
        }
        return new SecurityWarningList(warnings, data.getTotal(), 0);
    }

    private static double parse(String value) {
        try {
            return value == null ? 0 : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
