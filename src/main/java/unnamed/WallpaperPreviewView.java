/*
 * Shows a wallpaper preview inside a card and offers a transfer button that reports clicks to the
 * owner's callback. The layout comes from ratio data in RatioUtil: the card gets side margins when
 * needed, and both image views take its dimension ratio. When the image size is not yet known, the
 * image loads through ImageLoader, which reports the width and height. That size is saved against
 * the selected device's uc, and the layout is applied again. The layout and loading methods use
 * views that initView looks up, so they depend on initView having run.
 */
package unnamed;

import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.pelnorex.thinkride.base.BaseProActivity;
import com.pelnorex.thinkride.util.ImageLoader;
import com.pelnorex.thinkride.util.LogWrapper;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.wallpaper.entity.WallpaperInfo;

public class WallpaperPreviewView extends BaseFragmentView<WallpaperPreviewView.TransferCallback> implements WallpaperPreviewContract {
    public CardView cardView;
    public ImageView previewImage;
    public ImageView previewForegroundImage;
    public Button transferButton;

    public WallpaperPreviewView(BaseProActivity context, TransferCallback callback) {
        super(context, callback);
    }

    /**
     * 根据屏幕比例及图片宽高比，设置图片距离屏幕两边的空隙
     */
    public final void applyCardMargins() {
        int margin = 0;
        // margin stays 0 when no side margin is needed, so each call sets the margins again
        // instead of keeping an earlier value.
        if (RatioUtil.needsSideMargin()) {
            margin = getResources().getDimensionPixelSize(R.dimen.sqdp_48);
        }
        // The cast requires the card's parent to be a ConstraintLayout; any other parent's params
        // would throw ClassCastException.
        ViewGroup.MarginLayoutParams params = (ConstraintLayout.LayoutParams) cardView.getLayoutParams();
        params.leftMargin = margin;
        params.rightMargin = margin;
        cardView.setLayoutParams(params);
    }

    /**
     * 根据当前的宽高比，设置 ImageView 宽高比
     *
     * @param view 要设置的ImageView
     */
    public final void applyAspectRatio(ImageView view) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        // Setting the params again makes the view re-measure with the new ratio string.
        params.dimensionRatio = RatioUtil.getDimensionRatio();
        view.setLayoutParams(params);
    }

    /**
     * 根据当前已知的屏幕尺寸及图片尺寸，添加图片两边距离
     */
    public final void applyLayout() {
        applyCardMargins();
        applyAspectRatio(previewImage);
        applyAspectRatio(previewForegroundImage);
    }

    @Override
    public int getLayoutId() {
        return R.layout.sq_activity_wallpaper_preview;
    }

    @Override
    public void initView(Bundle savedInstanceState, View rootView) {
        super.initView(savedInstanceState, rootView);

        cardView = (CardView) findView(R.id.cv_preview);

        previewImage = (ImageView) findView(R.id.iv_preview);
        previewForegroundImage = (ImageView) findView(R.id.iv_preview_foreground);

        // This first pass uses whatever ratio is already stored; loadImage applies the layout
        // again once a size has been measured.
        applyLayout();

        transferButton = (Button) findView(R.id.bt_transfer);
        transferButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a null callback the click does nothing.
                if (callback != null) {
                    callback.onTransfer();
                }
            }
        });
    }

    @Override
    public void setupEmptyView() {
        ViewStub vsWallpaperManager = (ViewStub) findView(R.id.vs_wallpaper_empty);
        // A ViewStub can be inflated only once, so this method should run a single time per view.
        View setWallpaperViewContainer = vsWallpaperManager.inflate();
        setWallpaperViewContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogWrapper.e("TAG", "点击视图:" + view);
            }
        });
    }

    /**
     * 设置传输按钮是否可点击
     *
     * @param enabled 是否可点击按钮
     */
    @Override
    public void setTransferEnabled(boolean enabled) {
        // transferButton stays null until initView has run, so an earlier call is ignored.
        if (transferButton != null) {
            transferButton.setEnabled(enabled);
        }
    }

    @Override
    public void bindWallpaper(WallpaperInfo wallpaper) {
        String imageUrl = wallpaper.getImage();
        loadImage(imageUrl, previewImage);
        // If the size is unknown, each of the two loads saves a size when it finishes, and the one
        // that finishes last overwrites the other.
        loadImage(wallpaper.getSampleImage(), previewForegroundImage);
    }

    /**
     * 加载图片。
     * 如果已知图片尺寸，直接加载；否则加载后记录图片尺寸并刷新布局。
     *
     * @param imageUrl  图片地址
     * @param imageView 图片对应的ImageView
     */
    public void loadImage(String imageUrl, ImageView imageView) {
        if (RatioUtil.isImageSizeKnown()) {
            Glide.with(topBar).load(imageUrl).into(imageView);
        } else {
            // The result pair holds the loaded image's width first and height second.
            ImageLoader.displayImage(topBar, imageUrl, imageView, new ResultCallback<Pair<Integer, Integer>>() {
                @Override
                public void result(Pair<Integer, Integer> result) {
                    int width = result.first;
                    int height = result.second;
                    LogWrapper.e("WallpaperPreviewView", "图片尺寸::" + width + " - " + height);

                    // The size is stored against the currently selected device's uc.
                    String uc = ConnectHelper.getInstance().getSelectedUc();
                    WallpaperSize wallpaperSize = new WallpaperSize(uc, width, height);
                    RatioUtil.saveImageSize(wallpaperSize);

                    // The size was saved first, so applyLayout now reads the new ratio for the
                    // card margins and both image views.
                    refreshMargins(WallpaperPreviewView.this);
                }
            });
        }
    }

    /**
     * Static entry point that only calls applyLayout on the given view.
     */
    public static void refreshMargins(WallpaperPreviewView view) {
        view.applyLayout();
    }

    public interface TransferCallback extends BaseView {
        /**
         * 点击壁纸传输按钮回调
         */
        void onTransfer();
    }
}
