/*
 * Shows key action settings as a sectioned list: header rows show a title and subtitle, and item
 * rows show one KeySetting's title, icon and selection mark. Selection is held in each
 * KeySetting's selected flag. clearSelection resets every flag without redrawing, while
 * selectByPair sets one flag and refreshes the whole list, so calling them in that order moves the
 * mark and redraws it.
 */
package com.lorrilin.flexiblescreen.ui.adapter;

import android.util.Pair;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelnorex.thinkride.util.ImageLoader;
import com.lorrilin.flexiblescreen.entity.KeySetting;

import java.util.List;

import unnamed.DimenRes;

public class KeyActionSettingAdapter extends BaseSectionQuickAdapter<unnamed.KeySettingSection, BaseViewHolder> {

    public KeyActionSettingAdapter(@Nullable List<unnamed.KeySettingSection> data) {
        // The first layout is used for section header rows and the second for item rows.
        super(DimenRes.layout.flex_adapter_key_setting_section, DimenRes.layout.flex_adapter_key_action_item, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, unnamed.KeySettingSection item) {
        KeySetting setting = item.getSetting();

        helper.setText(DimenRes.id.tv_title, setting.getTitle());

        ImageView imageView = helper.getView(DimenRes.id.iv_action_icon);
        // A default icon of 0 counts as unset, so the action image is loaded instead. For example,
        // defaultIcon 0 with actionImg X loads X, and any nonzero defaultIcon is used in
        // preference.
        ImageLoader.displayImage(
                imageView.getContext(),
                (setting.getDefaultIcon() == 0 ? setting.getActionImg() : setting.getDefaultIcon()),
                imageView, DimenRes.drawable.flex_scene_defalut);

        // Both branches are needed because rows are recycled: a row that showed the mark must hide
        // it again when it is rebound to an unselected setting.
        if (setting.isSelected()) {
            helper.setVisible(DimenRes.id.iv_mark, true);
        } else {
            helper.setGone(DimenRes.id.iv_mark, true);
        }
    }

    @Override
    public void convertHeader(@NonNull BaseViewHolder helper, @NonNull unnamed.KeySettingSection item) {
        helper.setText(DimenRes.id.tv_title, item.getHeaderTitle());
        helper.setText(DimenRes.id.tv_subtitle, item.getHeaderSubtitle());
    }

    public void clearSelection() {
        List<unnamed.KeySettingSection> keys = getData();
        for (unnamed.KeySettingSection key : keys) {
            // Sections without a setting are skipped, so the loop never dereferences null.
            if (key.getSetting() == null) {
                continue;
            }
            KeySetting setting = key.getSetting();
            setting.setSelected(false);
        }
    }

    /**
     * Selects the first setting in list order that matches, refreshes, and stops; earlier
     * selections are not cleared. A type 0 setting matches when the pair's first value is 0,
     * whatever the second value is. Any other type matches when its action equals the pair's
     * second value. For example, pair (2, 7) skips type 0 rows and selects the first row with
     * action 7. Pair (0, 7) selects whichever comes first: a type 0 row or a row with action 7.
     */
    public void selectByPair(Pair<Integer, Integer> action) {
        List<unnamed.KeySettingSection> keys = getData();
        for (unnamed.KeySettingSection key : keys) {
            if (key.getSetting() == null) {
                continue;
            }
            KeySetting setting = key.getSetting();
            if (setting.getType() == 0) {
                if (action.first == 0) {
                    setting.setSelected(true);
                    notifyDataSetChanged();
                    break;
                }
            } else {
                if (setting.getAction() == action.second) {
                    setting.setSelected(true);
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }
}
