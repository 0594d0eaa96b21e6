/*
 * Binds one skill row per String array: element 0 is parsed into the icon's drawable resource id,
 * element 1 fills the title and element 2 the content.
 */
package com.cytefen.thinkride.ft.settings.voice.skills;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cytefen.thinkride.R;

public class SkillChildAdapter extends BaseQuickAdapter<String[], BaseViewHolder> {

    public SkillChildAdapter() {
        super(R.layout.item_skill_center);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, String[] item) {
        // parseInt throws NumberFormatException unless item[0] is a decimal integer, and arrays
        // shorter than three elements throw on indexing.
        helper.setImageResource(R.id.iv_icon, Integer.parseInt(item[0]));
        helper.setText(R.id.tv_title, item[1]);
        helper.setText(R.id.tv_content, item[2]);
    }
}
