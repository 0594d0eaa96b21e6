/*
 * Describes one row type: the layout id to inflate, a holder for the inflated view, and binding of
 * an item into that holder.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * One kind of list row: its layout, the holder made from it, and how an item fills the holder.
 */
public interface ItemViewDelegate<T, V extends BaseViewHolder> {

    int getLayoutId();

    V getViewHolder(View itemView);

    void setData(Context context, T item, V holder);
}
