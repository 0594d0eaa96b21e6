/*
 * initView finds the picture view and wires the change button; the current screensaver is pushed
 * in through setScreenSaverImage. A tap on the change button only asks the listener for the
 * storage permission, and going on to the selection is left to the listener.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.pelnorex.thinkride.util.ImageLoader;
import com.cytefen.thinkride.R;

/**
 * The screensaver preview page: the picture in use and a button that leads to the selection,
 * which first needs the storage permission.
 */
public class ScreenSaverPageView extends BaseFragmentView<ScreenSaverPageView.OnPreviewListener>
        implements ScreenSaverImageView {

    public interface OnPreviewListener {
        void onPageChanged(int currentPosition);

        void requestStoragePermission();
    }

    public ImageView previewImage;

    public ScreenSaverPageView(Activity activity, OnPreviewListener listener) {
        super(activity, listener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_screensaver_preview;
    }

    @Override
    public void initView(android.os.Bundle savedInstanceState, View rootView) {
        super.initView(savedInstanceState, rootView);
        previewImage = findView(R.id.iv_preview);
        findView(R.id.tv_change).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_change) {
            listener.requestStoragePermission();
        }
    }

    @Override
    public void setScreenSaverImage(String url) {
        // Needs initView to have run first, since previewImage is set there.
        ImageLoader.displayImage(activity, url, previewImage, true);
    }
}
