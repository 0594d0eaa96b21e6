/*
 * Binds KeyPosition items into the cells of the scene key grid. Each cell shows the key's name in
 * the current locale and its cover image through ImageLoader. The card behind the image is
 * transparent when the key has no image URL and black when it has one.
 */
package com.lorrilin.flexiblescreen.ui.scene;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelnorex.thinkride.util.ImageLoader;
import com.pelnorex.thinkride.util.LocaleUtils;
import com.lorrilin.flexiblescreen.entity.KeyPosition;

import java.util.List;

import unnamed.FlexRes;

public class SceneDataAdapter extends BaseQuickAdapter<KeyPosition, BaseViewHolder> {
    /**
     * Zero means not yet resolved. The first convert call fills it from sqdp_8, and later calls
     * keep that value.
     */
    public int spacing = 0;

    public SceneDataAdapter(@Nullable List<KeyPosition> data) {
        super(FlexRes.Layout.flex_layout_scene_data_item, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, KeyPosition item) {
        String name;
        // The locale comes from LocaleUtils on the adapter's context, not from
        // BleConnectionManager as in SceneData.
        if (LocaleUtils.isEnglishLocale(getContext())) {
            name = item.getNameEn() ;
        }else{
            name = item.getName() ;
        }
        helper.setText(FlexRes.Id.tv_name, name);
        if (spacing == 0) {
            spacing = getContext().getResources().getDimensionPixelOffset(FlexRes.Dimen.sqdp_8);
        }

        ImageView ivCover = helper.getView(FlexRes.Id.iv_cover);
        CardView cvImage = helper.findView(FlexRes.Id.cv_image);

        // TextUtils.isEmpty treats null and "" alike, so both give a transparent card.
        if (TextUtils.isEmpty(item.getImg())) {
            cvImage.setCardBackgroundColor(Color.TRANSPARENT);
        } else {
            cvImage.setCardBackgroundColor(Color.BLACK);
        }
        // Called in both cases, so a key without an image still goes through the loader together
        // with the flex_scene_defalut drawable.
        ImageLoader.displayImage(getContext(), item.getImg(), ivCover, 3, 0, FlexRes.Drawable.flex_scene_defalut);
    }

}
