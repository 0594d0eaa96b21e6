/*
 * BaseAdapter for a grid of ScreenItem cells, each showing the item's image and the title at the
 * same index in a separate titles list. One position, selectedIndex, is drawn with a highlight
 * shape and every other cell gets a transparent background. Recycled views keep their looked-up
 * children in a ViewHolder stored as the view tag. The Context is held only through a
 * WeakReference.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytefen.thinkride.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class GridAdapter extends BaseAdapter {

    public WeakReference<Context> contextRef;

    public List<ScreenItem> items = new ArrayList<>();

    /**
     * -1 matches no position, so no cell is highlighted until setSelected is called.
     */
    public int selectedIndex = -1;

    /**
     * Indexed in parallel with items, so it needs at least getCount entries or getView throws for
     * the later positions.
     */
    public ArrayList<String> titles;

    public GridAdapter(Context mContext, List<ScreenItem> items, ArrayList<String> titles) {
        // 在初始化的时候创建弱引用
        this.contextRef = new WeakReference<>(mContext);
        this.items = items;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ScreenItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself is the id, so ids are not stable if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        View contentView = null;

        ViewHolder viewHolder;
        // Only a fresh inflate looks up children; a recycled view reuses the holder from its tag.
        if (view == null) {
            contentView = LayoutInflater.from(contextRef.get()).inflate(R.layout.layout_screen_item, null);
            viewHolder = new ViewHolder();
            viewHolder.photo = (ImageView) contentView.findViewById(R.id.photo);
            viewHolder.title = (TextView) contentView.findViewById(R.id.test_title);
            viewHolder.container = contentView.findViewById(R.id.ll_photo);
            contentView.setTag(viewHolder);
        } else {
            contentView = view;
            viewHolder = (ViewHolder) contentView.getTag();
        }

        viewHolder.photo.setImageResource(getItem(position).getImageRes());
        viewHolder.title.setText(titles.get(position));
        // Both branches set a background because a recycled view may still carry the highlight
        // from another position.
        if (selectedIndex == position) {
            viewHolder.container.setBackground(contextRef.get().getResources().getDrawable(R.drawable.shape_screen_background));
        } else {
            viewHolder.container.setBackgroundColor(contextRef.get().getResources().getColor(R.color.transparent));
        }

        return contentView;
    }

    /**
     * Only stores the index; already drawn cells change only when getView runs for them again.
     */
    public void setSelected(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public class ViewHolder {
        public ImageView photo;
        public TextView title;
        public RelativeLayout container;
    }
}
