/*
 * A section row for a list adapter: one class serves both the device header and its theme rows,
 * told apart only by whether theme is null.
 */
package unnamed;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.lorrilin.data.entity.mall.DeviceTheme;

/**
 * A row of "my themes": a device's header (no theme) or one of its themes.
 */
public class ThemeListItem implements SectionEntity {

    public final DeviceInfo2 deviceInfo;
    public final DeviceTheme theme;

    public ThemeListItem(DeviceInfo2 deviceInfo, DeviceTheme theme) {
        this.deviceInfo = deviceInfo;
        this.theme = theme;
    }

    @Override
    public boolean isHeader() {
        // Any item built with a null theme is a header, whatever deviceInfo holds.
        return theme == null;
    }

    public DeviceInfo2 getDeviceInfo() {
        return deviceInfo;
    }

    public DeviceTheme getTheme() {
        return theme;
    }
}
