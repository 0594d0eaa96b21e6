/*
 * Renders one row of the user's own sound effects and drives its playing state. setData fills a
 * row, sends try and delete clicks to ItemClick, and stores the row's playing icon and try label
 * under the entity's key. showPlayingAnim and stopPlayingAnim look those views up by key and
 * switch the row between a playing look (animated GIF, blue label, playing icon) and an idle look
 * (hidden GIF, grey label, try icon).
 */
package com.lorrilin.tbox.centercontrol.sound.custom.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorrilin.tbox.R;
import com.lorrilin.tbox.centercontrol.entity.SoundEffectEntity;
import com.lorrilin.tbox.centercontrol.sound.custom.IItemSoundEffectCustomView;

import java.util.HashMap;

public class ItemSoundEffectCustomMineView implements IItemSoundEffectCustomView<ItemSoundEffectCustomMineView.ViewHolder> {

    private ItemClick itemClick;

    /**
     * Filled by setData and keyed by entity key. Binding the same key again replaces its entry,
     * and nothing here removes entries.
     */
    private final HashMap<String, ImageView> imageViews = new HashMap<>();
    private final HashMap<String, TextView> textViews = new HashMap<>();

    public ItemSoundEffectCustomMineView(ItemClick itemClick) {
        this.itemClick = itemClick;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_sound_effect_mine;
    }

    @Override
    public void showPlayingAnim(String key) {
        ImageView imageView = imageViews.get(key);
        TextView textView = textViews.get(key);
        // A key whose row has never been bound has no views to change, so the call does nothing.
        if (imageView != null && textView != null) {
            imageView.setVisibility(View.VISIBLE);
            // This GIF load skips both the memory cache and the disk cache.
            Glide.with(imageView.getContext()).asGif().skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .load(R.drawable.ic_gif_sound_playing).into(imageView);
            textView.setBackgroundResource(R.drawable.bg_3976ff);
            textView.setTextColor(0xFFFFFFFF);
            Drawable pauseIcon = ContextCompat.getDrawable(imageView.getContext(), R.drawable.ic_sound_try_playing);
            // setCompoundDrawables draws only drawables with bounds set, so the icon's own size is
            // applied first.
            pauseIcon.setBounds(0, 0, pauseIcon.getIntrinsicWidth(), pauseIcon.getIntrinsicHeight());
            textView.setCompoundDrawables(pauseIcon, null, null, null);
        }
    }

    @Override
    public void stopPlayingAnim(String key) {
        ImageView imageView = imageViews.get(key);
        TextView textView = textViews.get(key);
        if (imageView != null && textView != null) {
            imageView.setVisibility(View.GONE);
            // Clearing through Glide stops the animated GIF and removes it from the view.
            Glide.with(imageView.getContext()).clear(imageView);
            textView.setBackgroundResource(R.drawable.bg_c8c8c8);
            textView.setTextColor(0xFF6C6D70);
            Drawable tryIcon = ContextCompat.getDrawable(imageView.getContext(), R.drawable.ic_sound_try);
            tryIcon.setBounds(0, 0, tryIcon.getIntrinsicWidth(), tryIcon.getIntrinsicHeight());
            textView.setCompoundDrawables(tryIcon, null, null, null);
        }
    }

    @Override
    public ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void setData(Context context, SoundEffectEntity entity, ViewHolder holder) {
        holder.nameText.setText(entity.getName());
        // Registers this row's views under the entity key so that later animation calls by key can
        // find them.
        imageViews.put(entity.getKey(), holder.playingIcon);
        textViews.put(entity.getKey(), holder.tryText);
        holder.tryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClick.onTryClick(entity);
            }
        });
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClick.onDeleteClick(entity);
            }
        });
    }

    /**
     * Caches the row's views once so that setData can bind them without further lookups.
     */
    public class ViewHolder extends BaseViewHolder {

        private TextView nameText;
        private TextView tryText;
        private ImageView deleteIcon;
        private ImageView playingIcon;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_name);
            tryText = itemView.findViewById(R.id.tv_try);
            deleteIcon = itemView.findViewById(R.id.iv_delete);
            playingIcon = itemView.findViewById(R.id.iv_sound_playing);
        }
    }

    public interface ItemClick {

        void onTryClick(SoundEffectEntity entity);

        void onDeleteClick(SoundEffectEntity entity);
    }
}
