/*
 * Binds one ScreenSaverListEntity to an item_screensaver cell for SQBaseAdapter. The layout id and
 * view holder come from here, and setData fills the cell each time the adapter binds it.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelnorex.thinkride.util.ImageLoader;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.screensaver.entity.ScreenSaverListEntity;

/**
 * A screensaver cell: its picture, with the "in use" mark on the one the device shows.
 */
public class ScreenSaverItemDelegate implements ItemViewDelegate<ScreenSaverListEntity, BaseViewHolder> {

    @Override
    public int getLayoutId() {
        return R.layout.item_screensaver;
    }

    @Override
    public BaseViewHolder getViewHolder(View itemView) {
        return new BaseViewHolder(itemView);
    }

    @Override
    public void setData(Context context, ScreenSaverListEntity item, BaseViewHolder holder) {
        ImageView image = holder.getView(R.id.iv_preview);
        // The entity's image value is handed to ImageLoader as it is.
        ImageLoader.displayImage(context, item.getImage(), image);
        // Only isScreenSaver equal to 1 shows the mark; any other value sets it GONE, so a
        // recycled cell never keeps the mark of an earlier item.
        holder.setGone(R.id.tv_using, item.getIsScreenSaver() != 1);
    }
}
