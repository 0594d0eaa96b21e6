/*
 * Lets the user draw or edit a pixel image the size of the ScreenConfig grid on a ColorDoodleView,
 * with brush, eraser, drag, zoom, undo and redo tools. A picture can come from a downloaded
 * SignalImage, the album or the camera. Any picture not already grid-sized goes through uCrop and
 * is scaled to the grid, then turned into a pixel matrix for the view. In pick mode, saving writes
 * the canvas to a file and posts it over EventBus. Otherwise saving asks for a name and runs an
 * upload chain: presenter secret, then showOssSecret, then two uploads through UploadCallback and
 * UploadFinishTask, then submitResult, then onSceneUpdated. Zoom is kept as a percentage,
 * scalePercent, which computeScale turns into pixels per grid cell for applyScale.
 */
package com.lorrilin.flexiblescreen.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;

import com.pelnorex.thinkride.base.BaseProActivity;
import com.pelnorex.thinkride.util.LogWrapper;
import com.lorrilin.data.entity.OSSSecret;
import com.lorrilin.data.entity.mall.SignalImage;
import com.lorrilin.flexiblescreen.constant.ScreenType;
import com.lorrilin.flexiblescreen.mvp.FlexScreenContract;
import com.lorrilin.flexiblescreen.mvp.FlexScreenPresenter;
import com.lorrilin.flexiblescreen.view.ColorDoodleView;
import com.lorrilin.flexiblescreen.view.ColorDoodleView.Mode;
import com.yalantis.ucrop.UCrop;

import java.io.File;

import unnamed.AppManager;
import unnamed.AppResources;
import unnamed.BackgroundRunner;
import unnamed.ColorSelectDialogHelper;
import unnamed.DialogHelper;
import unnamed.EraserDialogHelper;
import org.greenrobot.eventbus.EventBus;
import unnamed.EventMessage;
import unnamed.InputDialog;
import unnamed.FileStore;
import unnamed.GrafAttr;
import unnamed.IntentLauncher;
import unnamed.OssClient;
import unnamed.OssUploader;
import unnamed.BitmapUtil;
import unnamed.R;
import unnamed.ResultCallback;
import unnamed.ResultCallback2;
import unnamed.ScaleDialogHelper;
import unnamed.ScreenConfig;
import unnamed.SignalTypeMapper;
import unnamed.ThreadUtils;

public class GrafCreateActivity extends BaseProActivity<FlexScreenPresenter> implements FlexScreenContract.View2,
        ViewTreeObserver.OnGlobalLayoutListener, ColorDoodleView.ScaleFactorListener {
    public View rootView;
    public ConstraintLayout doodleContainer;
    public RelativeLayout doodleRelativeContainer;
    public ColorDoodleView doodleView;
    public TextView undoButton;
    public TextView redoButton;
    public ImageButton brushButton;
    public ImageButton eraserButton;
    public ImageView dragButton;
    public ImageButton scaleButton;
    public ImageButton pickAlbumButton;
    public ImageButton pickCameraButton;
    /**
     * Current brush colour and point level. onCreate sets it to white, and the brush dialog
     * replaces it with a whole new object.
     */
    public GrafAttr brushConfig = new GrafAttr();
    public String imageName = "";
    public int signalType;
    /**
     * Zoom in percent. Pinch changes keep it in steps of 25 between 25 and 300; the scale dialog
     * sets it directly.
     */
    public int scalePercent = 100;
    public int baseScale = 0;
    /**
     * File the camera writes into. It is created fresh for each capture and read back by request
     * 2.
     */
    public String cameraPath;
    /**
     * Destination of the current crop. It must survive until the request 69 result, which reads
     * this file rather than the uCrop output URI.
     */
    public String cropPath;
    public boolean pickMode = false;
    /**
     * Stays 0 until the first global layout; applyScale falls back to the screen height while it
     * is 0.
     */
    public int rootHeight = 0;
    public String canvasPath;
    public String hdCanvasPath;
    /**
     * Screen pixels per grid cell, derived from scalePercent by computeScale.
     */
    public int scaleFactor = 0;
    /**
     * Raw-coordinate anchor for drag moves, set on ACTION_DOWN; -1 until the first touch.
     */
    public int lastTouchX = -1;
    public int lastTouchY = -1;
    /**
     * Created lazily from the first secret and reused for later uploads.
     */
    public OssClient ossClient;
    public SignalImage signalImage;

    /**
     * Each of these tag helpers returns the given activity's TAG; openCamera's callback uses
     * cameraTag for its log line.
     */
    public static String failureTag(GrafCreateActivity activity) {
        return activity.TAG;
    }

    public static String brushTag(GrafCreateActivity activity) {
        return activity.TAG;
    }

    public static String scaleTag(GrafCreateActivity activity) {
        return activity.TAG;
    }

    public static String cameraTag(GrafCreateActivity activity) {
        return activity.TAG;
    }

    /**
     * The three extras are read back in onCreate. signalImage is null when a new drawing is
     * started and non-null when an existing image is edited.
     */
    public static void launchSignalWithImage(Context ctx, int signalType, boolean pick, SignalImage signalImage) {
        Intent intent = new Intent(ctx, GrafCreateActivity.class);
        intent.putExtra("signal", signalType);
        intent.putExtra("signal_pick", pick);
        intent.putExtra("signal_image", signalImage);
        ctx.startActivity(intent);
    }

    /**
     * Starts a new drawing (no image) in upload mode, not pick mode.
     */
    public static void start(Context ctx, int type) {
        launchSignal(ctx, type, false);
    }

    public static String downloadTag(GrafCreateActivity activity) {
        return activity.TAG;
    }

    public static void launchSignal(Context ctx, int type, boolean pick) {
        launchSignalWithImage(ctx, type, pick, null);
    }

    /**
     * Returns a FileProvider content URI under the app's authority, so the camera and uCrop can
     * read and write the file. The Uri.fromFile value is replaced before return.
     */
    public final Uri getFileUri(String path) {
        File file = new File(path);
        Uri ret = Uri.fromFile(file);
        ret = FileProvider.getUriForFile(this, AppManager.getInstance().getFileProviderAuthority(), file);
        return ret;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // computeScale runs with the default scalePercent of 100 here, since no dialog or pinch
        // has changed it yet.
        this.scaleFactor = this.computeScale();
        this.signalType = this.getIntent().getIntExtra("signal", 0);
        this.pickMode = this.getIntent().getBooleanExtra("signal_pick", false);
        // Stays null unless the activity was started through launchSignalWithImage with an image.
        this.signalImage = (SignalImage) this.getIntent().getParcelableExtra("signal_image");
        LogWrapper.e(this.TAG, "signal image::" + this.signalType + " - " + this.scaleFactor);
        // Screen width divided by the grid column count, with integer division.
        this.baseScale = this.getResources().getDisplayMetrics().widthPixels / ScreenConfig.getColumnCount();
        this.brushConfig.setColor(Color.WHITE);
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean isLightStyle() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.flex_activity_graf_create;
    }

    @Override
    public boolean preserveRootLayoutProperties() {
        return true;
    }

    @Override
    public FlexScreenPresenter setPresenter() {
        return new FlexScreenPresenter();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        this.setTitle(this.getString(R.string.flex_screen_create_new_graf));
        this.rootView = this.findViewById(R.id.root_view);
        // The listener fires after the first layout, when rootView has a real height;
        // onGlobalLayout removes it again.
        this.rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        this.doodleContainer = (ConstraintLayout) this.findViewById(R.id.cl_doodle_container);
        this.doodleRelativeContainer = (RelativeLayout) this.findViewById(R.id.rl_doodle_container);
        this.doodleView = (ColorDoodleView) this.findViewById(R.id.doodle_view);
        this.doodleView.setMode(Mode.DRAW);
        this.doodleView.setColor(Color.WHITE);
        this.doodleView.setOnScaleFactorListener(this);
        this.undoButton = (TextView) this.findViewById(R.id.tv_undo);
        this.redoButton = (TextView) this.findViewById(R.id.tv_redo);
        this.brushButton = (ImageButton) this.findViewById(R.id.ib_brush);
        this.eraserButton = (ImageButton) this.findViewById(R.id.ib_eraser);
        this.dragButton = (ImageView) this.findViewById(R.id.ib_drag);
        this.scaleButton = (ImageButton) this.findViewById(R.id.ib_scale);
        this.pickAlbumButton = (ImageButton) this.findViewById(R.id.ib_pick_album);
        this.pickCameraButton = (ImageButton) this.findViewById(R.id.ib_pick_camera);
        this.undoButton.setOnClickListener(this);
        this.redoButton.setOnClickListener(this);
        this.brushButton.setOnClickListener(this);
        this.eraserButton.setOnClickListener(this);
        this.dragButton.setOnClickListener(this);
        this.scaleButton.setOnClickListener(this);
        this.pickAlbumButton.setOnClickListener(this);
        this.pickCameraButton.setOnClickListener(this);
        // Keeps the brush icon tint in step with the initial white colour given to doodleView.
        this.setBrushTint(this.brushConfig.getColor());
        this.setupSaveAction();

        // Only does work when editing an existing SignalImage; a new drawing starts empty.
        this.loadEditImage();
        View.OnTouchListener dragTouch = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Outside drag mode the touch is not consumed and returns false, so normal drawing
                // touches are left to other handlers.
                if (GrafCreateActivity.this.doodleView.getMode() != Mode.DRAG) {
                    return false;
                } else {
                    int curX = (int) event.getRawX();
                    int curY = (int) event.getRawY();
                    switch (event.getAction()) {
                        // ACTION_DOWN only sets the anchor for later moves.
                        case MotionEvent.ACTION_DOWN:
                            GrafCreateActivity.this.lastTouchX = curX;
                            GrafCreateActivity.this.lastTouchY = curY;
                            break;
                        // ACTION_MOVE: the view moves by the change since the last
                        // event, and the anchor moves with it. Down at (100,100) then move to
                        // (110,95) calls moveBy(10,-5).
                        case MotionEvent.ACTION_MOVE:
                            int offsetX = curX - GrafCreateActivity.this.lastTouchX;
                            int offsetY = curY - GrafCreateActivity.this.lastTouchY;
                            GrafCreateActivity.this.lastTouchX = curX;
                            GrafCreateActivity.this.lastTouchY = curY;
                            GrafCreateActivity.this.doodleView.moveBy(offsetX, offsetY);
                    }

                    // In drag mode every action is consumed, including the ones that only fall
                    // through the switch.
                    return true;
                }
            }
        };
        this.doodleContainer.setOnTouchListener(dragTouch);
    }

    public void loadEditImage() {
        LogWrapper.e(this.TAG, "edit image::" + this.signalImage);
        // Downloads the image at the SignalImage URL. An empty result path counts as a failed
        // download and is only logged.
        if (this.signalImage != null) {
            String url = this.signalImage.getImage();
            AppManager.getInstance().downloadFile(url, new ResultCallback<String>() {
                @Override
                public void result(String result) {
                    LogWrapper.e(GrafCreateActivity.this.TAG, "download path::" + result);
                    if (TextUtils.isEmpty(result)) {
                        LogWrapper.e(GrafCreateActivity.this.TAG, "图片下载失败::" + GrafCreateActivity.this.signalImage);
                    } else {
                        // The file is decoded inside the runnable posted through ThreadUtils. It
                        // is loaded only when its size equals the grid exactly; any other size is
                        // ignored without a message and without cropping or scaling.
                        ThreadUtils.post(() -> {
                            Bitmap bitmap = BitmapFactory.decodeFile(result);
                            if (bitmap != null && bitmap.getWidth() == ScreenConfig.getColumnCount() && bitmap.getHeight() == ScreenConfig.getRowCount()) {
                                int[][] pixels = BitmapUtil.bitmapToMatrix(bitmap, ScreenConfig.getColumnCount());
                                GrafCreateActivity.this.doodleView.setImageData(pixels);
                            }

                        });
                    }
                }
            });
        }
    }

    public final void setBrushTint(@ColorInt int color) {
        this.brushButton.setImageTintList(ColorStateList.valueOf(color));
    }

    public final void setupSaveAction() {
        // The save button behaves differently by mode. Pick mode saves at once. Otherwise it
        // prompts for a name only when doodleView.canUndo() reports something to undo; with
        // nothing to undo, the click does nothing.
        this.setRightView("", R.drawable.flex_ic_storage_save, 0, 0, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GrafCreateActivity.this.pickMode) {
                    GrafCreateActivity.this.saveDrawing();
                } else if (GrafCreateActivity.this.doodleView.canUndo()) {
                    GrafCreateActivity.this.promptSaveName();
                }
            }
        });
    }

    public final void saveDrawing() {
        this.saveCanvasAndFinish();
    }

    /**
     * With no canvas bitmap, nothing is saved and the activity stays open. On success the path of
     * target.png is posted as EventMessage 443 before finish, so subscribers get the file.
     */
    public final void saveCanvasAndFinish() {
        Bitmap bmp = this.doodleView.getCanvasBitmap();
        if (bmp == null) {
            return;
        }
        this.canvasPath = FileStore.saveBitmap(this, bmp, "target.png");
        EventBus.getDefault().post(new EventMessage(443, this.canvasPath));
        this.finish();
    }

    public final void promptSaveName() {
        // When editing, the dialog is prefilled with the existing image name; a new drawing starts
        // with an empty name.
        String defaultName = this.signalImage == null ? "" : this.signalImage.getName();
        InputDialog.show(this, defaultName, new ResultCallback2<String>() {
            @Override
            public void onResult(String result) {
                // The entered name is kept for submitResult, then the upload chain starts.
                GrafCreateActivity.this.imageName = result;
                GrafCreateActivity.this.uploadImage();
            }
        });
    }

    public final void uploadImage() {
        this.uploadCanvas();
    }

    /**
     * Makes the drag button's selected state follow the view's mode after a tool or dialog changes
     * the mode.
     */
    public final void refreshDragState() {
        boolean isDragMode = this.doodleView.getMode() == Mode.DRAG;
        this.dragButton.setSelected(isDragMode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            String path;
            Bitmap bitmap;
            switch (requestCode) {
                // Request 1 is the album picker started by openAlbum. A picture already at the
                // device size skips cropping.
                case 1:
                    path = this.getPathFromIntent(this, data);
                    LogWrapper.e(this.TAG, "path::" + path);
                    bitmap = BitmapFactory.decodeFile(path);
                    if (bitmap == null) {
                        return;
                    }

                    if (bitmap.getWidth() == ScreenConfig.getColumnCount() && bitmap.getHeight() == ScreenConfig.getRowCount()) {
                        LogWrapper.e(this.TAG, "使用原始图片::");
                        this.applyBitmap(bitmap);
                    } else {
                        this.startCrop(path);
                    }
                    break;
                // Request 2 is the camera started by openCamera, which writes to cameraPath.
                // Every photo goes through cropping.
                case 2:
                    try {
                        LogWrapper.e(this.TAG, "path::" + this.cameraPath);
                        if (!TextUtils.isEmpty(this.cameraPath)) {
                            this.startCrop(this.cameraPath);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // 69 is the request code uCrop's start(Activity) uses. The cropped file is read
                // from cropPath, and the returned URI is only logged. The decode and matrix
                // conversion run through BackgroundRunner, and applyBitmap posts the result back
                // through ThreadUtils.
                case 69:
                    Uri output = UCrop.getOutput(data);
                    LogWrapper.e(this.TAG, "crop result::" + output);
                    File cropImage = new File(this.cropPath);
                    if (cropImage.exists()) {
                        BackgroundRunner.run(() -> {
                            this.applyCroppedFile();
                        });
                    }
            }
        }

    }

    /**
     * An undecodable or missing crop file is skipped without any message.
     */
    private void applyCroppedFile() {
        Bitmap bigBitmap = BitmapFactory.decodeFile(this.cropPath);
        if (bigBitmap != null) {
            this.applyBitmap(bigBitmap);
        }
    }

    @SuppressLint({"Range"})
    public String getPathFromIntent(final Activity activity, final Intent data) {
        String result = null;
        if (data != null) {
            Uri uri = data.getData();
            Cursor cursor = activity.getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                result = cursor.getString(cursor.getColumnIndex("_data"));
            }
        }

        return result;
    }

    /**
     * Scales with filtering off to exactly columns by rows, so a crop smaller than the grid is
     * stretched up. Conversion to the matrix happens on the calling thread, and only setImageData
     * is posted through ThreadUtils.
     */
    public final void applyBitmap(Bitmap bitmap) {
        Bitmap bmp = bitmap;
        if (bitmap.getWidth() != ScreenConfig.getColumnCount() || bitmap.getHeight() != ScreenConfig.getRowCount()) {
            bmp = Bitmap.createScaledBitmap(bitmap, ScreenConfig.getColumnCount(), ScreenConfig.getRowCount(), false);
        }

        int[][] pixels = BitmapUtil.bitmapToMatrix(bmp, ScreenConfig.getColumnCount());
        ThreadUtils.post(() -> {
            this.applyPixels(pixels);
        });
    }

    public final void applyPixels(int[][] pixels) {
        this.doodleView.setImageData(pixels);
    }

    /**
     * The crop is locked to a columns:rows aspect ratio and capped at the grid size. The
     * destination is a new time-stamped file under "led", remembered in cropPath for the request
     * 69 result.
     */
    public final void startCrop(String inputPath) {
        Uri source = getFileUri(inputPath);
        this.cropPath = FileStore.createPath(this, "led", "CROP_" + System.currentTimeMillis() + ".jpg");
        Uri dest = getFileUri(this.cropPath);
        UCrop.of(source, dest).withAspectRatio(ScreenConfig.getColumnCount(), ScreenConfig.getRowCount()).withMaxResultSize(ScreenConfig.getColumnCount(), ScreenConfig.getRowCount()).start(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ib_brush) {
            this.doodleView.setMode(Mode.DRAW);
            this.refreshDragState();
            // The dialog edits a clone, so cancelling leaves brushConfig untouched. On a result
            // the new object replaces it, and its colour and point level are pushed to both the
            // icon tint and doodleView.
            ColorSelectDialogHelper.showColorSelectDialog(this, this.brushConfig.clone(), new ResultCallback2<GrafAttr>() {
                @Override
                public void onResult(GrafAttr data) {
                    LogWrapper.e(GrafCreateActivity.this.TAG, "笔刷设置::" + GrafCreateActivity.this.brushConfig);
                    GrafCreateActivity.this.brushConfig = data;
                    GrafCreateActivity.this.setBrushTint(GrafCreateActivity.this.brushConfig.getColor());
                    GrafCreateActivity.this.doodleView.setColor(GrafCreateActivity.this.brushConfig.getColor());
                    GrafCreateActivity.this.doodleView.setPointLevel(GrafCreateActivity.this.brushConfig.getPointLevel());
                }
            });
        } else if (id == R.id.ib_eraser) {
            // The eraser is drawing mode with a transparent colour. Dialog result 0 selects that
            // colour; result 1 asks whether to clear the whole canvas.
            this.doodleView.setMode(Mode.DRAW);
            this.refreshDragState();
            EraserDialogHelper.showEraserDialog(this, new ResultCallback2<Integer>() {
                @Override
                public void onResult(Integer data) {
                    if (data == 0) {
                        GrafCreateActivity.this.doodleView.setColor(Color.TRANSPARENT);
                    } else if (data == 1) {
                        GrafCreateActivity.this.confirmClear();
                    }

                }
            });
        } else if (id == R.id.ib_drag) {
            // Toggles the selected state first, then derives the mode from it, so the button and
            // the view stay in step.
            this.dragButton.setSelected(!this.dragButton.isSelected());
            if (this.dragButton.isSelected()) {
                this.doodleView.setMode(Mode.DRAG);
            } else {
                this.doodleView.setMode(Mode.DRAW);
            }
        } else if (id == R.id.ib_scale) {
            ScaleDialogHelper.showScaleDialog(this, this.scalePercent, new ResultCallback2<Integer>() {
                @Override
                public void onResult(Integer data) {
                    // Result -1 switches to drag mode instead of changing the zoom; any other
                    // value becomes the new percentage and is applied at once.
                    if (data == -1) {
                        GrafCreateActivity.this.doodleView.setMode(Mode.DRAG);
                        GrafCreateActivity.this.refreshDragState();
                    } else {
                        GrafCreateActivity.this.scalePercent = data;
                        LogWrapper.e(GrafCreateActivity.this.TAG, "缩放结果::" + GrafCreateActivity.this.scalePercent);
                        GrafCreateActivity.this.applyScale();
                    }
                }
            });
        } else if (id == R.id.ib_pick_album) {
            this.openAlbum();
        } else if (id == R.id.ib_pick_camera) {
            this.openCamera();
        } else if (id == R.id.tv_undo) {
            this.doodleView.undo();
        } else if (id == R.id.tv_redo) {
            this.doodleView.redo();
        }

    }

    /**
     * Only dialog result 1 clears. It also restores the brush colour, so an eraser's transparent
     * colour does not stay active after clearing.
     */
    public final void confirmClear() {
        DialogHelper.showTipDialogWithButtons(this, this.getString(R.string.flex_screen_warm_reminder),
                this.getString(R.string.flex_screen_screen_clean),
                this.getString(AppResources.StringResources.cancel),
                this.getString(AppResources.StringResources.ok),
                new ResultCallback2<Integer>() {
                    @Override
                    public void onResult(Integer data) {
                        if (data == 1) {
                            GrafCreateActivity.this.doodleView.clear();
                            GrafCreateActivity.this.doodleView.setColor(GrafCreateActivity.this.brushConfig.getColor());
                        }

                    }
                });
    }

    public void openAlbum() {
        AppManager.getInstance().openAlbum(new ResultCallback<String>() {
            @Override
            public void result(String data) {
                // Starts the picker with request code 1, which onActivityResult handles. This runs
                // only once AppManager's openAlbum calls back.
                IntentLauncher.pickImage(GrafCreateActivity.this, 1);
            }
        });
    }

    public void openCamera() {
        AppManager.getInstance().openCamera(new ResultCallback<String>() {
            @Override
            public void result(String data) {
                // Each capture gets a new time-stamped file under "led". The path is kept in
                // cameraPath because the request 2 result reads the photo from there.
                GrafCreateActivity.this.cameraPath = FileStore.createPath(GrafCreateActivity.this, "led", "IMG_" + System.currentTimeMillis() + ".jpg");
                LogWrapper.e(GrafCreateActivity.cameraTag(GrafCreateActivity.this), "camera path::" + data + " - " + GrafCreateActivity.this.cameraPath);
                IntentLauncher.launchCamera(GrafCreateActivity.this, AppManager.getInstance().getFileProviderAuthority(), 2, GrafCreateActivity.this.cameraPath);
            }
        });
    }

    @Override
    public void onScaleFactorChanged(float factor) {
        int value = (int) ((float) this.scalePercent * factor);
        int range = 25;
        int remainder = value % range;
        int multiplier = value / range;
        int fixedPoint = Math.round(1.0F / (float) range * (float) remainder);
        int newValue = (multiplier + fixedPoint) * range;
        if (newValue < range) {
            newValue = range;
        }

        if (newValue > 300) {
            newValue = 300;
        }

        if (newValue != this.scalePercent) {
            this.doodleView.resetZoom();
            this.scalePercent = newValue;
            this.applyScale();
        }
    }

    @Override
    public void onGlobalLayout() {
        this.rootHeight = this.rootView.getHeight();
        // Removing the listener makes this run once; later layout passes keep the first measured
        // height.
        this.rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        this.applyScale();
    }

    public final int getScreenWidth() {
        return this.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Caps the column count used for zoom at the SCREEN64x64 width, so wider grids are not given a
     * larger base cell size.
     */
    public final int getCanvasMaxWidth() {
        int canvasWidth = ScreenType.SCREEN64x64.getWidth();
        return Math.min(ScreenConfig.getColumnCount(), canvasWidth);
    }

    public final int getScreenHeight() {
        return this.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Sizes the container and the doodle view to the grid in pixels plus 2, or to the screen width
     * and parent height if those are larger. The drawing is then centred horizontally by offsetX.
     * The vertical offset is half of screen width minus grid height, and never below 0. With
     * scaleFactor 16, 64 columns, 64 rows and a 1080-pixel screen: w = 1080, offsetX = (1080 -
     * 1024) / 2 = 28, and offsetY = 28.
     */
    public final void applyScale() {
        this.scaleFactor = this.computeScale();
        int w = this.scaleFactor * ScreenConfig.getColumnCount() + 2;
        if (w < this.getScreenWidth()) {
            w = this.getScreenWidth();
        }

        int h = this.scaleFactor * ScreenConfig.getRowCount() + 2;
        int parentHeight = this.rootHeight <= 0 ? this.getScreenHeight() : this.rootHeight;
        if (h < parentHeight) {
            h = parentHeight;
        }

        ViewGroup.LayoutParams relativeParam = this.doodleRelativeContainer.getLayoutParams();
        relativeParam.width = w;
        relativeParam.height = h;
        this.doodleRelativeContainer.setLayoutParams(relativeParam);
        int drawW = this.scaleFactor * ScreenConfig.getColumnCount();
        int drawH = this.scaleFactor * ScreenConfig.getRowCount();
        int centerOffsetY = (this.getScreenWidth() - this.scaleFactor * ScreenConfig.getRowCount()) / 2;
        int offsetX = (w - drawW) / 2;
        int offsetY = Math.max(centerOffsetY, 0);

        ViewGroup.LayoutParams doodleParam = this.doodleView.getLayoutParams();
        LogWrapper.e(this.TAG, "doScale::" + this.scaleFactor + " - " + w + " - " + h + " - " + drawW + " - " + drawH + " - " + offsetX + " - " + offsetY + " - " + centerOffsetY);
        doodleParam.width = w;
        doodleParam.height = h;
        this.doodleView.setLayoutParams(doodleParam);
        this.doodleView.setOffset(offsetX, offsetY);
        this.doodleView.setGridSize(ScreenConfig.getRowCount(), ScreenConfig.getColumnCount(), this.scaleFactor);
    }

    /**
     * Both steps use integer division. A 1080-pixel screen with getCanvasMaxWidth 64 gives base
     * 16, and 150 percent gives 24. A small base at a low percentage can truncate to 0.
     */
    public final int computeScale() {
        int base = this.getScreenWidth() / this.getCanvasMaxWidth();
        return base * this.scalePercent / 100;
    }

    /**
     * Nothing happens without a canvas bitmap. Otherwise both files are written before the secret
     * is requested, because showOssSecret and UploadFinishTask read canvasPath and hdCanvasPath
     * later. The HD copy is 320 wide, and its height uses integer division: 64 columns and 32 rows
     * give 320 / 64 * 32 = 160.
     */
    public final void uploadCanvas() {
        Bitmap bmp = this.doodleView.getCanvasBitmap();
        if (bmp == null) {
            return;
        }
        this.showLoadingDialog();
        this.canvasPath = FileStore.saveBitmap(this, bmp, "target.png");
        Bitmap bitmap = Bitmap.createScaledBitmap(bmp, 320, 320 / ScreenConfig.getColumnCount() * ScreenConfig.getRowCount(), false);
        this.hdCanvasPath = FileStore.saveBitmap(this, bitmap, "target_hd.png");
        LogWrapper.e(this.TAG, "graf image path::" + bmp.getWidth() + " - " + bmp.getHeight() + " - " + this.canvasPath + "\n" + this.hdCanvasPath);
        this.mPresenter.fetchOssSecret("app/images/flexibleScreen/");
    }

    public final OssClient getOssClient(OSSSecret secret) {
        if (this.ossClient == null) {
            this.ossClient = OssUploader.createClient(this, secret);
        }

        return this.ossClient;
    }

    @Override
    public void showOssSecret(OSSSecret secret) {
        LogWrapper.e(this.TAG, "secret::" + this.canvasPath + " - " + secret);
        if (secret == null) {
            this.hideLoadingDialog();
        } else {
            this.uploadToOss(secret, this.canvasPath, "");
        }

    }

    public final void uploadToOss(OSSSecret secret, String path, String hdPath) {
        // An empty path stops the chain and only hides the loading dialog.
        if (TextUtils.isEmpty(path)) {
            this.hideLoadingDialog();
        } else {
            OssUploader.upload(this.getOssClient(secret), secret, path, new UploadCallback(this, hdPath, secret));
        }

    }


    /**
     * url is the normal image and hdUrl the HD one. The file name is only logged. id stays empty
     * for a new drawing, and is the SignalImage id when editing.
     */
    public final void submitResult(String url, String hdUrl) {
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        String deviceType = ScreenConfig.getScreenSize();
        LogWrapper.e(this.TAG, "======>> " + fileName + " - " + deviceType);
        String id = this.signalImage != null ? "" + this.signalImage.getId() : "";
        this.mPresenter.submitSceneUpdate(id, this.imageName, SignalTypeMapper.mapType(1004), url, "", this.signalType, 1, hdUrl, deviceType, "", 0, 0);
    }

    @Override
    public void onSceneUpdated(boolean success, String sceneToAdd, String sceneToRemove) {
        LogWrapper.e(this.TAG, "图片同步结果::" + success);
        this.hideLoadingDialog();
        // On success EventMessage 439 is posted before finish. On failure the retry dialog is type
        // 1, which resubmits without uploading again.
        if (success) {
            EventBus.getDefault().post(new EventMessage(439));
            this.finish();
        } else {
            this.showRetryDialog(1, sceneToAdd, sceneToRemove);
        }

    }

    /**
     * Acts only when the dialog reports 1. Type 0 restarts the whole upload from uploadImage,
     * saving the files again and fetching a new secret. Any other type calls submitResult with the
     * two given strings.
     */
    public final void showRetryDialog(int type, String add, String delete) {
        DialogHelper.showTipDialogWithButtons(this, "", this.getString(R.string.flex_screen_network_error_tip), this.getString(AppResources.StringResources.cancel), this.getString(R.string.flex_screen_retry), new ResultCallback2<Integer>() {
            @Override
            public void onResult(Integer data) {
                if (data == 1) {
                    if (type == 0) {
                        GrafCreateActivity.this.uploadImage();
                    } else {
                        GrafCreateActivity.this.submitResult(add, delete);
                    }
                }

            }
        });
    }
}
