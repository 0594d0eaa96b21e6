/*
 * List row for a sectioned adapter: the constructor used decides whether a row is a header or a
 * setting row, and its item type follows from that.
 */
package unnamed;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.lorrilin.flexiblescreen.entity.KeySetting;

/**
 * A row of the key action list: a header (title and subtitle, no setting) or one action setting.
 */
public class KeySettingSection implements SectionEntity {
    private final KeySetting setting;
    private final String headerTitle;
    private final String headerSubtitle;

    public KeySettingSection(String headerTitle, String headerSubtitle) {
        // A null setting is what marks this row as a header.
        this.setting = null;
        this.headerTitle = headerTitle;
        this.headerSubtitle = headerSubtitle;
    }

    public KeySettingSection(KeySetting setting) {
        this.setting = setting;
        this.headerTitle = null;
        this.headerSubtitle = null;
    }

    public KeySetting getSetting() {
        return setting;
    }

    public KeySetting getKeySetting() {
        return setting;
    }

    public String getHeaderTitle() {
        return headerTitle;
    }

    public String getHeaderSubtitle() {
        return headerSubtitle;
    }

    @Override
    public boolean isHeader() {
        return setting == null;
    }

    @Override
    public int getItemType() {
        // Header rows map to SectionEntity.HEADER_TYPE and setting rows to NORMAL_TYPE, so the
        // adapter can pick the layout for each row.
        return isHeader() ? SectionEntity.HEADER_TYPE : SectionEntity.NORMAL_TYPE;
    }
}
