/*
 * Receives each decoded thumbnail bitmap from FrameThumbnailRetriever and appends it to the
 * activity's frame strip adapter, switching to the UI thread first because the adapter and its
 * RecyclerView may only be changed there.
 */
package com.lorrilin.extract.frames.ui;

import android.graphics.Bitmap;

import unnamed.FrameThumbnailRetriever;

public class FrameBitmapCallback implements FrameThumbnailRetriever.OnFrameListener {
    private final VideoCroppingActivity activity;

    public FrameBitmapCallback(VideoCroppingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFrame(Bitmap bitmap, boolean isLastFrame) {
        int destWidth = bitmap.getWidth();
        int destHeight = bitmap.getHeight();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The old item count is the index the new bitmap takes, so it is read before
                // addBitmap and passed to notifyItemInserted.
                int lastItemPosition = activity.frameAdapter.getItemCount();
                activity.frameAdapter.addBitmap(bitmap);
                activity.frameAdapter.notifyItemInserted(lastItemPosition);
            }
        });
    }
}
