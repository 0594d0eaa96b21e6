/*
 * Feeds the guide pager one page per drawable name. Each page inflates the item layout, and its
 * image is looked up by name through StringResUtil when the page is bound, so a missing drawable
 * leaves that page's image unset rather than failing.
 */
package com.cytefen.thinkride.flavor.bluestar.guide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cytefen.thinkride.R;

import unnamed.StringResUtil;

public class GuideAdapter extends RecyclerView.Adapter<GuideAdapter.GuideViewHolder> {

    public Context context;
    public String[] imageNames;

    public GuideAdapter(Context context, String[] imageNames) {
        this.context = context;
        this.imageNames = imageNames;
    }

    @NonNull
    @Override
    public GuideViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_gudie, parent, false);
        return new GuideViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // The page count equals the name array length, so an empty array gives no pages.
        return imageNames.length;
    }

    @Override
    public void onBindViewHolder(@NonNull GuideViewHolder holder, int position) {
        String imageName = imageNames[position];
        // A result of 0 means no drawable was found. The bind is then skipped and the holder keeps
        // whatever image it last showed.
        int resId = StringResUtil.getDrawableId(context, imageName);

        if (resId != 0) {
            holder.showImage(resId);
        }
    }

    public class GuideViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;

        public GuideViewHolder(@NonNull View itemView) {
            super(itemView);

            // Looked up once per holder and reused on every bind.
            imageView = itemView.findViewById(R.id.guide_iv);
        }

        public void showImage(int resId) {
            // Guards against a layout without the guide_iv view, where findViewById returns null.
            if (imageView == null) {
                return;
            }
            imageView.setImageResource(resId);
        }
    }
}
