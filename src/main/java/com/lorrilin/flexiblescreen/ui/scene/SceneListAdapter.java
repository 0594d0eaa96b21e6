/*
 * Binds each SceneData to a list row that shows a labelled title, a labelled description and the
 * formatted key count. The title and description come from SceneData's language-aware getters.
 * removeSceneById deletes a scene locally without a reload.
 */
package com.lorrilin.flexiblescreen.ui.scene;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.Iterator;
import java.util.List;

import unnamed.FlexRes;
import unnamed.StringResUtil;

public class SceneListAdapter extends BaseQuickAdapter<SceneData, BaseViewHolder> {

    public SceneListAdapter(@Nullable List<SceneData> data) {
        super(FlexRes.Layout.flex_layout_scene_item, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, SceneData item) {
        holder.setText(FlexRes.Id.tv_name, StringResUtil.getString(FlexRes.Str.flex_scene_name_label) + item.getTitle());
        holder.setText(FlexRes.Id.tv_desc, StringResUtil.getString(FlexRes.Str.flex_scene_description_label) + item.getDescribe());
        holder.setText(FlexRes.Id.tv_key, StringResUtil.formatString(FlexRes.Str.flex_number_of_keys_, item.getNum()));
    }

    /**
     * Removes through the iterator so the list can be changed during the walk. It stops after the
     * first matching id and redraws every row. When no id matches, nothing changes.
     */
    public void removeSceneById(int sceneId) {
        Iterator<SceneData> iterator = getData().iterator();
        while (iterator.hasNext()) {
            SceneData next = iterator.next();
            if (next.getId() == sceneId) {
                iterator.remove();
                notifyDataSetChanged();
                break;
            }
        }
    }
}
