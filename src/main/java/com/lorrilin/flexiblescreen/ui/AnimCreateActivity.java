/*
 * Builds a looping animation from a list of bitmap frames, previews it, and uploads it as two
 * GIFs. Frames can come from several sources, and all of them end up in frameAdapter: a downloaded
 * GIF of the signal image being edited, album or camera photos cropped to the screen's
 * column-by-row size, frames posted back over EventBus, or frames trimmed out of a video or GIF. A
 * Handler loop shows each frame in doodleView in turn, at the delay set by the speed radio group.
 * Saving asks for a name, then encodes a normal GIF and a 320-pixel-wide GIF, and asks the
 * presenter for an OSS secret. With that secret it uploads both GIFs in sequence and submits the
 * two URLs; showOssSecret and onSceneUpdated are the presenter's callbacks into this chain.
 */
package com.lorrilin.flexiblescreen.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.pelnorex.thinkride.base.BaseProActivity;
import com.pelnorex.thinkride.util.LogWrapper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorrilin.data.entity.OSSSecret;
import com.lorrilin.data.entity.mall.SignalImage;
import com.lorrilin.extract.frames.utils.TrimType;
import com.lorrilin.flexiblescreen.mvp.FlexScreenContract;
import com.lorrilin.flexiblescreen.mvp.FlexScreenPresenter;
import com.lorrilin.flexiblescreen.ui.adapter.AnimFrameAdapter;
import com.lorrilin.flexiblescreen.ui.adapter.ItemDragCallback;
import com.lorrilin.flexiblescreen.widget.GridItemDecoration;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AnimFrame;
import unnamed.ScreenConfig;
import unnamed.DebugFlags;
import unnamed.AppManager;
import unnamed.AppResources;
import unnamed.BitmapUtils;
import unnamed.IntentLauncher;
import unnamed.DialogHelper;
import unnamed.ErrorLogger;
import org.greenrobot.eventbus.EventBus;
import unnamed.EventMessage;
import unnamed.FileStore;
import unnamed.GifUtil;
import unnamed.InputDialog;
import unnamed.OssClient;
import unnamed.OssHelper;
import unnamed.PermissionUtils;
import unnamed.PhotoSourceDialog;
import unnamed.R;
import unnamed.ResultCallback;
import unnamed.ResultListener;
import unnamed.SignalTypeMapper;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ThreadUtils;
import unnamed.ToastUtil;
import unnamed.VideoConverter;
import unnamed.VideoTrimmer;

/**
 * Screen that edits a frame list, both for a new animation and for an existing one; signalImage
 * decides which mode it is in. The presenter drives two steps, fetching OSS credentials and
 * submitting the scene update, and reports back through the View2 callbacks.
 */
public class AnimCreateActivity extends BaseProActivity<FlexScreenPresenter> implements FlexScreenContract.View2 {
    /**
     * Preview surface for the current frame. initView sets its width to 60% of the screen width.
     */
    public ImageView doodleView;
    /**
     * Name typed into the input dialog. It is sent with the submission, and stays empty until the
     * dialog returns a value.
     */
    public String animName = "";
    public Button addFrameButton;
    public RadioGroup speedRadioGroup;
    public Button restoreDefaultButton;
    public Button addVideoButton;
    public TextView frameLabelView;
    public RecyclerView frameRecyclerView;
    public TextView frameEditView;
    /**
     * Holds the ordered frame list. The preview, the GIF encoder, the frame limit checks and the
     * label all read from it, so its order is both the playback order and the GIF order.
     */
    public AnimFrameAdapter frameAdapter;
    /**
     * Local path of the GIF built from the frames at their own size. generateGifs writes it and
     * the upload chain reads it.
     */
    public String gifPath;
    /**
     * Local path of the 320-pixel-wide GIF. The second upload step sends this file.
     */
    public String hdGifPath;
    public int signalId;
    /**
     * Non-null only when editing an existing animation. In that case it presets the speed, the
     * default name and the initial frames, and its id goes out as the previous id on submission.
     */
    public SignalImage signalImage;
    /**
     * Counter that only ever grows. showCurrentFrame reduces it modulo the frame count, so frames
     * added or removed during playback never push it out of range.
     */
    public int frameIndex = 0;
    /**
     * Destination of the current crop. It is set before UCrop starts and read when the crop result
     * arrives, instead of the Uri that UCrop returns.
     */
    public String cropOutputPath;
    /**
     * Camera output file. It is chosen before the camera launches with request code 2, and
     * onActivityResult then crops it.
     */
    public String cameraImagePath;
    /**
     * Created lazily from the first secret and reused for both GIF uploads.
     */
    public OssClient ossClient;

    /**
     * Runs the preview loop and is also used to post conversion results back to this thread. Each
     * message 1 shows a frame, advances the counter and reschedules itself, so the loop runs until
     * its messages are removed.
     */
    @SuppressLint("HandlerLeak")
    public Handler frameHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 1:
                    showCurrentFrame();
                    frameIndex++;
                    // The delay is read again on every tick, so a new speed takes effect from the
                    // next frame without restarting the loop.
                    sendEmptyMessageDelayed(1, getSpeedDelay());
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public FlexScreenPresenter setPresenter() {
        return new FlexScreenPresenter();
    }

    @Override
    public boolean isLightStyle() {
        return false;
    }

    public static void start(Context context, int signalId) {
        startWithImage(context, signalId, null);
    }

    /**
     * signalImage may be null, which opens the screen in create mode. onCreate reads both extras
     * back under the same keys.
     */
    public static void startWithImage(Context context, int signalId, SignalImage signalImage) {
        Intent intent = new Intent(context, AnimCreateActivity.class);
        intent.putExtra("signal", signalId);
        intent.putExtra("signal_image", signalImage);
        context.startActivity(intent);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle(getString(R.string.flex_screen_create_new_anim));
        doodleView = findViewById(R.id.iv_doodle);
        ViewGroup.LayoutParams layoutParams = doodleView.getLayoutParams();
        // The height is left to the layout. For example, a 1080-pixel-wide screen gives a preview
        // 648 pixels wide.
        layoutParams.width = (int) (getScreenWidth() * 0.60);
        doodleView.setLayoutParams(layoutParams);
        frameRecyclerView = findViewById(R.id.recycler_view);
        addFrameButton = findViewById(R.id.bt_add_frame);
        frameEditView = findViewById(R.id.tv_frame_edit);
        restoreDefaultButton = findViewById(R.id.bt_restore_def);
        addVideoButton = findViewById(R.id.bt_add_video);
        frameLabelView = findViewById(R.id.tv_frame_label);
        frameEditView.setOnClickListener(this);
        addFrameButton.setOnClickListener(this);
        restoreDefaultButton.setOnClickListener(this);
        addVideoButton.setOnClickListener(this);
        speedRadioGroup = findViewById(R.id.rg_segment_group);
        speedRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            onSpeedChanged(group, checkedId);
        });
        // The stored speed is a level from 1 to 5, not a delay. Values outside that range leave
        // the layout's checked button in place.
        if (signalImage != null) {
            setSpeedLevel(signalImage.getSpeed());
        }
        // The save icon does nothing while the frame list is empty, so a GIF is never built from
        // zero frames.
        setRightView("", R.drawable.flex_ic_storage_save, 0, 0, 0, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (frameAdapter != null && !frameAdapter.getData().isEmpty()) {
                    askNameAndGenerate();
                }
            }
        });
        // The adapter has to exist before loadEditImage, because the download callback appends
        // frames to it.
        setupFrameAdapter();
        loadEditImage();
    }

    /**
     * Preview delay in milliseconds, which is also handed to the GIF encoder. It equals 18 + 36 ×
     * (level − 1): level 1 gives 18, level 3 gives 90 and level 5 gives 162. An unknown level
     * falls back to 90.
     */
    public final int getSpeedDelay() {
        int speedLevel = getSpeedLevel();
        switch (speedLevel) {
            case 1:
                return 18;
            case 2:
                return 54;
            case 3:
                return 90;
            case 4:
                return 126;
            case 5:
                return 162;
            default:
                return 90;
        }
    }

    /**
     * Only logs the level. The actual delay is picked up by the running loop on its next tick.
     */
    public final void onSpeedChanged(RadioGroup group, int checkedId) {
        int speedLevel = getSpeedLevel();
        LogWrapper.e(TAG, "speed level::" + speedLevel);
    }

    /**
     * Maps the checked radio button to a level from 1 to 5. When no button is checked,
     * getCheckedRadioButtonId returns -1, no branch matches, and the level defaults to 3.
     */
    public final int getSpeedLevel() {
        int speedLevel = 3;
        int checkedRadioButtonId = speedRadioGroup.getCheckedRadioButtonId();
        if (checkedRadioButtonId == R.id.rb_speed_level_1) {
            speedLevel = 1;
        } else if (checkedRadioButtonId == R.id.rb_speed_level_2) {
            speedLevel = 2;
        } else if (checkedRadioButtonId == R.id.rb_speed_level_3) {
            speedLevel = 3;
        } else if (checkedRadioButtonId == R.id.rb_speed_level_4) {
            speedLevel = 4;
        } else if (checkedRadioButtonId == R.id.rb_speed_level_5) {
            speedLevel = 5;
        }
        return speedLevel;
    }

    /**
     * In create mode the loop starts at once and idles while the list is empty. In edit mode it
     * starts only after the downloaded frames have been appended.
     */
    public void loadEditImage() {
        LogWrapper.e(TAG, "edit image::" + signalImage);
        if (signalImage == null) {
            startFrameAnimation();
            return;
        }
        loadImageFrames();
    }

    public final void startFrameAnimation() {
        frameHandler.removeMessages(1);
        frameHandler.sendEmptyMessage(1);
    }


    /**
     * Example: with 4 frames and frameIndex 6, position is 6 % 4 = 2, which is the third frame.
     */
    public final void showCurrentFrame() {
        if (frameAdapter == null || frameAdapter.getData().isEmpty()) {
            return;
        }
        int position = frameIndex % frameAdapter.getItemCount();
        AnimFrame animFrame = frameAdapter.getData().get(position);
        Bitmap bitmap = animFrame.getBitmap();
        doodleView.setImageBitmap(bitmap);
    }

    /**
     * Downloads the existing animation image and splits it into bitmaps with GifUtil. An empty
     * path means the download failed, and it is only logged. On success, every decoded frame is
     * appended and the preview loop is restarted.
     */
    public final void loadImageFrames() {
        AppManager.getInstance().downloadFile(signalImage.getImage(), new ResultCallback<String>() {
            @Override
            public void result(String path) {
                LogWrapper.e(TAG, "download path::" + path);
                if (TextUtils.isEmpty(path)) {
                    LogWrapper.e(TAG, "图片下载失败::" + signalImage);
                    return;
                }
                ThreadUtils.post(() -> appendFrames(path));
            }

            private void appendFrames(String path) {
                Pair<?, List<Bitmap>> frames = GifUtil.loadFrames(path);
                if (frames != null) {
                    List<Bitmap> second = frames.second;
                    if (second != null && !second.isEmpty()) {
                        for (Bitmap bitmap : second) {
                            frameAdapter.addFrame(bitmap);
                        }
                        // startFrameAnimation clears pending ticks before sending a new one, so
                        // restarting here never runs two loops at once.
                        startFrameAnimation();
                    }
                }
            }
        });
    }

    /**
     * Wires the adapter's callbacks for list changes, copying and deleting, then sets up a
     * 3-column grid with drag reordering.
     */
    public final void setupFrameAdapter() {
        frameAdapter = new AnimFrameAdapter(R.layout.flex_adapter_anim_frame_image, getScaledDensity(), new ArrayList<>()) {
            @Override
            public void onFrameListChanged() {
                updateFrameLabel();
            }

            @Override
            public void onCopyFrame(int position, AnimFrame frame) {
                // Copying respects the same animMax limit as adding, and shows the limit toast
                // instead of inserting.
                if (frameAdapter.getData().size() >= ScreenConfig.getScreenSpec().getAnimMax()) {
                    showFrameLimitToast();
                    return;
                }
                // The copy is a clone, so later changes to the original frame object are not
                // shared with it.
                frameAdapter.insertItem(position, frame.clone());
                frameRecyclerView.smoothScrollToPosition(frameAdapter.getData().size() - 1);
            }

            @Override
            public void onDeleteFrame(int position, AnimFrame frame) {
                frameAdapter.removeItem(position);
            }
        };
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        frameRecyclerView.setLayoutManager(layoutManager);
        frameRecyclerView.addItemDecoration(new GridItemDecoration(3, getResources().getDimensionPixelSize(R.dimen.flex_grid_color_space)));
        frameRecyclerView.setAdapter(frameAdapter);
        // Shown in place of the grid whenever the frame list is empty.
        frameAdapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.flex_layout_not_anim_frame, null));
        // Item taps do nothing here; copy and delete reach the activity through the adapter
        // callbacks above.
        frameAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {

            }
        });
        // Dragging reorders frames inside the adapter, which changes both the preview order and
        // the encoded GIF order.
        ItemDragCallback callback = new ItemDragCallback(frameAdapter);
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(frameRecyclerView);
    }

    /**
     * Crops to a columns:rows aspect ratio, with the result capped at columns × rows pixels, so
     * the output matches the screen grid. The result is written to a new timestamped PNG and
     * handled in onActivityResult under UCrop.REQUEST_CROP.
     */
    public final void startCrop(String sourcePath) {
        Uri sourceUri = toFileUri(sourcePath);
        cropOutputPath = FileStore.createPath(AnimCreateActivity.this, "led", "CROP_" + System.currentTimeMillis() + ".png");
        Uri destinationUri = toFileUri(cropOutputPath);
        UCrop.of(sourceUri, destinationUri).withAspectRatio(ScreenConfig.getColumnCount(), ScreenConfig.getRowCount()).withMaxResultSize(ScreenConfig.getColumnCount(), ScreenConfig.getRowCount()).start(this);
    }

    /**
     * Returns a content Uri from FileProvider under the app's authority, so UCrop and the camera
     * can access the file.
     */
    public final Uri toFileUri(String path) {
        File file = new File(path);
        Uri.fromFile(file);
        return FileProvider.getUriForFile(this, AppManager.getInstance().getFileProviderAuthority(), file);
    }

    public final float getScaledDensity() {
        return getResources().getDisplayMetrics().scaledDensity;
    }

    /**
     * In edit mode the dialog is prefilled with the existing name. Confirming stores the name and
     * starts GIF generation.
     */
    public final void askNameAndGenerate() {
        String defaultName = signalImage == null ? "" : signalImage.getName();
        InputDialog.show(this, defaultName, new ResultListener<String>() {
            @Override
            public void onResult(String name) {
                animName = name;
                generateGifs();
            }
        });
    }

    /**
     * Rebuilds the bitmaps from the frames: type 0 frames are decoded from their file path, and
     * other types use their cached bitmap, being skipped when it is null. The loading dialog stays
     * up until the upload chain hides it.
     */
    public final void generateGifs() {
        showLoadingDialog();
        List<Bitmap> bitmaps = new ArrayList<>();
        List<AnimFrame> frames = frameAdapter.getData();
        for (AnimFrame frame : frames) {
            if (frame.getType() == 0) {
                Bitmap bitmap = BitmapFactory.decodeFile(frame.getPath());
                bitmaps.add(bitmap);
            } else {
                if (frame.getCachedBitmap() != null) {
                    bitmaps.add(frame.getCachedBitmap());
                }
            }
        }
        int delay = getSpeedDelay();
        gifPath = GifUtil.createGif(AnimCreateActivity.this, "target.gif", bitmaps, delay);
        int scaleWidth = 320;
        // Keeps the screen's aspect ratio, using integer division. For example, 96 columns and 32
        // rows give 320 × 32 / 96 = 106.
        int scaleHeight = scaleWidth * ScreenConfig.getRowCount() / ScreenConfig.getColumnCount();
        List<Bitmap> newList = BitmapUtils.scale(bitmaps, scaleWidth, scaleHeight);
        hdGifPath = GifUtil.createGif(AnimCreateActivity.this, "target_hd.gif", newList, delay);
        LogWrapper.e(TAG, "gif path::" + delay + " - " + gifPath + " - " + hdGifPath);
        // The upload continues in showOssSecret once the presenter returns credentials for this
        // prefix.
        mPresenter.fetchOssSecret("app/images/flexibleScreen/");
    }

    public final int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    public final void showFrameLimitToast() {
        String message = String.format(getString(R.string.flex_screen_anim_frame_max), ScreenConfig.getScreenSpec().getAnimMax());
        ToastUtil.show(this, message);
    }

    /**
     * Handles only RESULT_OK. Request 1 is a picked image, request 2 is the camera shot, and the
     * crop request adds the cropped PNG as a frame.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                handlePickedImage(data);
            } else if (requestCode == 2) {
                try {
                    LogWrapper.e(TAG, "path::" + cameraImagePath);
                    if (!TextUtils.isEmpty(cameraImagePath)) {
                        startCrop(cameraImagePath);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == UCrop.REQUEST_CROP) {
                Uri resultUri = UCrop.getOutput(data);
                LogWrapper.e(TAG, "crop result::" + resultUri);
                // Reads the file saved at cropOutputPath. A missing file or an undecodable bitmap
                // adds nothing.
                File file = new File(cropOutputPath);
                if (file.exists()) {
                    Bitmap bitmap = BitmapFactory.decodeFile(cropOutputPath);
                    if (bitmap != null) {
                        frameAdapter.addFrame(bitmap);
                    }
                }
            }
        }
    }

    /**
     * An image that is exactly columns × rows pixels is added unchanged; any other size is sent to
     * UCrop first. A path that cannot be resolved or decoded adds nothing.
     */
    public final void handlePickedImage(Intent data) {
        String photoPath = getPathFromIntent(this, data);
        LogWrapper.e(TAG, "path::" + photoPath);
        if (!TextUtils.isEmpty(photoPath)) {
            Bitmap bitmap = BitmapFactory.decodeFile(photoPath);
            if (bitmap != null) {
                int width = ScreenConfig.getColumnCount();
                int height = ScreenConfig.getRowCount();
                if (bitmap.getWidth() == width && bitmap.getHeight() == height) {
                    LogWrapper.e(TAG, "使用原始图片::");
                    frameAdapter.addFrame(bitmap);
                } else {
                    startCrop(photoPath);
                }
            }
        }
    }

    /**
     * Resolves a content Uri to a file path through the MediaStore DATA column. Returns null when
     * there is no intent, no cursor, no first row, or no such column.
     */
    @SuppressLint("Range")
    public String getPathFromIntent(Activity activity, Intent intent) {
        if (intent != null) {
            Uri uri = intent.getData();
            Cursor cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (cursor != null) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (!cursor.moveToFirst() || index < 0) {
                    return null;
                }
                return cursor.getString(index);
            }
        }
        return null;
    }

    @Override
    public void onClick(View view) {
        // The add button doubles as "done" while the grid is in edit mode. The other buttons
        // toggle edit mode, reset the speed, or add frames from a video.
        int viewId = view.getId();
        if (viewId == R.id.bt_add_frame) {
            if (frameAdapter.isEditMode()) {
                frameAdapter.toggleEditMode();
                updateEditButtons();
            } else {
                // The frame limit is checked before any source is offered, so a full list never
                // opens a picker.
                int max = ScreenConfig.getScreenSpec().getAnimMax();
                if (frameAdapter.getItemCount() >= max) {
                    showFrameLimitToast();
                    return;
                }
                PhotoSourceDialog.show(this, new ResultListener<Integer>() {
                    @Override
                    public void onResult(Integer index) {
                        // Index 0 opens the drawing screen, whose result returns through
                        // onLedEvent. Index 1 opens the album picker, and index 2 opens the
                        // camera; both go through AppManager's callback before launching.
                        switch (index) {
                            case 0:
                                GrafCreateActivity.launchSignal(AnimCreateActivity.this, signalId, true);
                                break;
                            case 1:
                                AppManager.getInstance().openAlbum(new ResultCallback<String>() {
                                    @Override
                                    public void result(String s) {
                                        pickPhoto();
                                    }
                                });
                                break;
                            case 2:
                                AppManager.getInstance().openCamera(new ResultCallback<String>() {
                                    @Override
                                    public void result(String s) {
                                        // The file path must be stored before the camera starts,
                                        // because the result under code 2 only carries this field.
                                        cameraImagePath = FileStore.createPath(AnimCreateActivity.this, "led", "IMG_" + System.currentTimeMillis() + ".jpg");
                                        LogWrapper.e(TAG, "camera path::" + s + " - " + cameraImagePath);
                                        IntentLauncher.launchCamera(AnimCreateActivity.this, AppManager.getInstance().getFileProviderAuthority(), 2, cameraImagePath);
                                    }
                                });
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        } else if (viewId == R.id.tv_frame_edit) {
            // Edit mode can be entered only while the list has frames.
            if (!frameAdapter.getData().isEmpty()) {
                frameAdapter.toggleEditMode();
                updateEditButtons();
            }
        } else if (viewId == R.id.bt_restore_def) {
            // Resetting the speed just checks the level 3 button, which gives the default 90 ms
            // delay.
            setSpeedLevel(3);
        } else if (viewId == R.id.bt_add_video) {
            int max = ScreenConfig.getScreenSpec().getAnimMax();
            if (frameAdapter.getItemCount() >= max) {
                showFrameLimitToast();
                return;
            }
            // The video picker opens only when the storage permission check passes.
            if (PermissionUtils.checkStoragePermission(this)) {
                pickVideo();
            }
        }
    }


    /**
     * Keeps the button label and the video button's visibility in step with the adapter's edit
     * mode; call it after each toggle.
     */
    public final void updateEditButtons() {
        if (frameAdapter.isEditMode()) {
            addFrameButton.setText(R.string.flex_screen_edit_complete);
            addVideoButton.setVisibility(View.GONE);
        } else {
            addFrameButton.setText(R.string.flex_screen_add_anim_frame);
            addVideoButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Checking a button changes what getSpeedLevel returns, and so the next preview delay.
     */
    public final void setSpeedLevel(int level) {
        switch (level) {
            case 1:
                speedRadioGroup.check(R.id.rb_speed_level_1);
                break;
            case 2:
                speedRadioGroup.check(R.id.rb_speed_level_2);
                break;
            case 3:
                speedRadioGroup.check(R.id.rb_speed_level_3);
                break;
            case 4:
                speedRadioGroup.check(R.id.rb_speed_level_4);
                break;
            case 5:
                speedRadioGroup.check(R.id.rb_speed_level_5);
                break;
            default:
                break;
        }
    }

    public final void pickPhoto() {
        try {
            Intent intent = new Intent();
            intent.setType("*/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            // 限制类型
            String[] mimeTypes = {"image/*"};
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes); // mimeTypes 是一个数组
            this.pickImageLauncher.launch(Intent.createChooser(intent, "Select photo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The launchers are registered as field initializers, so they exist before the activity is
     * started, which the Activity Result API requires.
     */
    public ActivityResultLauncher<Intent> pickImageLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onImagePicked);
    /**
     * Receives the trimmer's result: a JSON list of frame image paths.
     */
    public ActivityResultLauncher<Intent> trimLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onMultiPhotoResult);

    /**
     * Parses the "data" extra as a JSON array of file paths and appends each one that decodes.
     * Files that cannot be decoded are skipped.
     */
    public final void onMultiPhotoResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            if (result.getData() != null) {
                Intent data = result.getData();
                String content = data.getStringExtra("data");
                Gson gson = new Gson();
                List<String> photos = gson.fromJson(content, new TypeToken<List<String>>() {
                }.getType());
                for (String photo : photos) {
                    Bitmap bitmap = BitmapFactory.decodeFile(photo);
                    if (bitmap == null) {
                        continue;
                    }
                    frameAdapter.addFrame(bitmap);
                }
            }
        }
    }


    /**
     * A GIF is converted to a video and trimmed, so its individual frames can become frames here.
     * Any other image type goes through handlePickedImage. An unknown MIME type is logged and
     * ignored.
     */
    public final void onImagePicked(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
            Intent data = result.getData();
            if (data.getData() != null) {
                Uri uri = data.getData();
                ContentResolver contentResolver = getContentResolver();
                String mimeType = getMimeType(contentResolver, uri);
                if (TextUtils.isEmpty(mimeType)) {
                    LogWrapper.e(TAG, "不支持的文件类型");
                    return;
                }
                LogWrapper.e(TAG, "uri=======>>> " + mimeType + " - " + uri + " - " + uri.getScheme() + " - " + uri.getPath());
                if ("image/gif".equals(mimeType)) {
                    convertGifToVideo(uri);
                } else {
                    handlePickedImage(data);
                }
            } else {
                LogWrapper.e(TAG, "photo uri is null");
            }
        } else {
            LogWrapper.e(TAG, "takeImageResultLauncher data is null");
        }
    }


    public final void pickVideo() {
        try {
            Intent intent = new Intent();
            intent.setType("*/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            // 限制类型
            String[] mimeTypes = {"video/*"};
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes); // mimeTypes 是一个数组
            this.pickVideoLauncher.launch(Intent.createChooser(intent, "Select Video"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public ActivityResultLauncher<Intent> pickVideoLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onVideoPicked);

    public final void onVideoPicked(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
            Intent data = result.getData();
            if (data.getData() != null) {
                Uri uri = data.getData();
                ContentResolver contentResolver = getContentResolver();
                String mimeType = getMimeType(contentResolver, uri);
                if (TextUtils.isEmpty(mimeType)) {
                    LogWrapper.e(TAG, "不支持的文件类型");
                    return;
                }
                LogWrapper.e(TAG, "uri=======>>> " + mimeType + " - " + uri + " - " + uri.getScheme() + " - " + uri.getPath());
                if ("image/gif".equals(mimeType)) {
                    convertGifToVideo(uri);
                } else if (mimeType.startsWith("video/")) {
                    startVideoTrim(uri);
                } else {
                    LogWrapper.e(TAG, "不支持的文件类型");
                }
            } else {
                LogWrapper.e(TAG, "video uri is null");
            }
        } else {
            LogWrapper.e(TAG, "takeVideoResultLauncher data is null");
        }
    }

    /**
     * 转换GIF成MP4
     */
    public final void convertGifToVideo(Uri sourceUri) {
        // Copies the content to a local path, then converts it to a timestamped MP4 in the app's
        // external "led" files directory on a new thread. The result is posted back through
        // frameHandler so the dialog and the trimmer run on the UI thread.
        String sourcePath = FileStore.uriToPath(this, sourceUri, "led");
        final String destPath = getExternalFilesDir("led").getAbsolutePath() + File.separator + "VID_" + System.currentTimeMillis() + ".mp4";
        showLoadingDialog();
        new Thread() {
            @Override
            public void run() {
                final boolean convert = VideoConverter.convert(sourcePath, destPath);
                LogWrapper.e(TAG, "转换结果::" + convert + " - " + destPath);
                frameHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        hideLoadingDialog();
                        if (convert) {
                            Uri uri = FileProvider.getUriForFile(AnimCreateActivity.this, AppManager.getInstance().getFileProviderAuthority(), new File(destPath));
                            startVideoTrim(uri);
                        } else {
                            LogWrapper.e(TAG, "转换失败::" + destPath);
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * ContentResolver.getType may return null; callers treat an empty result as an unsupported
     * type.
     */
    public String getMimeType(ContentResolver cr, Uri uri) {
        return cr.getType(uri);
    }


    /**
     * Caps the number of extracted frames at the remaining capacity. For example, an animMax of 20
     * with 5 frames present allows 15. Frames are sized to columns × rows, and the result arrives
     * through trimLauncher.
     */
    public final void startVideoTrim(Uri uri) {
        int max = ScreenConfig.getScreenSpec().getAnimMax() - frameAdapter.getData().size();
        VideoTrimmer.of(String.valueOf(uri)).setTrimType(TrimType.MIN_MAX_DURATION).setDurationRange(1L, 10L).setMaxCount(max).setSize(ScreenConfig.getColumnCount(), ScreenConfig.getRowCount()).start(this, trimLauncher);
    }

    /**
     * Shows the count against the limit, for example "(3/20)" after the list title. It runs on
     * each adapter list change.
     */
    public final void updateFrameLabel() {
        if (frameAdapter == null) {
            return;
        }
        int size = frameAdapter.getData().size();
        int maxSize = ScreenConfig.getScreenSpec().getAnimMax();
        String frameCount = String.format("(%d/%d)", size, maxSize);
        String content = getString(R.string.flex_screen_anim_frame_list) + frameCount;
        frameLabelView.setText(content);
    }

    @Override
    public boolean preserveRootLayoutProperties() {
        return true;
    }

    /**
     * 获得布局的layoutId
     *
     * @return layoutId
     */
    @Override
    public int getLayoutId() {
        return R.layout.flex_activity_anim_create;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        signalId = getIntent().getIntExtra("signal", 0);
        signalImage = getIntent().getParcelableExtra("signal_image");
        LogWrapper.e(TAG, "signal image::" + signalId);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Removes the self-rescheduling preview tick and any pending conversion result, so neither
        // touches views after the activity is destroyed.
        frameHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void showOssSecret(OSSSecret secret) {
        LogWrapper.e(TAG, "secret::" + gifPath + " - " + secret);
        if (secret == null) {
            hideLoadingDialog();
            return;
        }
        uploadGif(secret, gifPath, "");
    }

    /**
     * A two-step chain. With an empty previousUrl, the normal GIF is uploaded; on success it calls
     * itself with hdGifPath and the returned URL. The second success submits both URLs. Any
     * failure hides the dialog and offers a retry that rebuilds the GIFs from scratch.
     */
    public final void uploadGif(OSSSecret secret, String gifPath, String previousUrl) {
        if (TextUtils.isEmpty(gifPath)) {
            hideLoadingDialog();
            return;
        }
        String path = gifPath;
        OssHelper.upload(getOssClient(secret), secret, path, new ResultCallback<String>() {
            @Override
            public void result(String result) {
                // The upload result is handed to ThreadUtils.post before the dialog and the next
                // step run.
                ThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(result)) {
                            if (TextUtils.isEmpty(previousUrl)) {
                                uploadGif(secret, hdGifPath, result);
                            } else {
                                submitAnimation(previousUrl, result);
                            }
                        } else {
                            hideLoadingDialog();
                            showNetworkErrorDialog(0, "", "");
                        }
                    }
                });
            }
        });
    }

    /**
     * The client is built once from the first secret; later secrets do not replace it.
     */
    public final OssClient getOssClient(OSSSecret secret) {
        if (ossClient == null) {
            ossClient = OssHelper.create(this, secret);
        }
        return ossClient;
    }

    /**
     * A result of 1 triggers the retry. Type 0 restarts GIF generation and the uploads; any other
     * type resubmits the already uploaded URLs.
     */
    public final void showNetworkErrorDialog(int type, String firstPath, String secondPath) {
        DialogHelper.showTipDialogWithButtons(AnimCreateActivity.this, "", getString(R.string.flex_screen_network_error_tip), getString(AppResources.StringResources.cancel), getString(R.string.flex_screen_retry), new ResultListener<Integer>() {
            @Override
            public void onResult(Integer value) {
                if (value == 1) {
                    if (type == 0) {
                        generateGifs();
                    } else {
                        submitAnimation(firstPath, secondPath);
                    }
                }
            }
        });
    }

    /**
     * The name taken after the last slash is only logged. A new animation sends an empty previous
     * id, while an edit sends the existing id. The speed is sent as its level, not its delay.
     */
    public final void submitAnimation(String gifPath, String gifHdPath) {
        String name = gifPath;
        name = name.substring(name.lastIndexOf("/") + 1);
        String version = DebugFlags.getVersionName();
        int speed = getSpeedLevel();
        LogWrapper.e(TAG, "======>> " + name + " - " + version);
        String previousUir = "";
        if (signalImage != null) {
            previousUir = signalImage.getId() + "";
        }
        mPresenter.submitSceneUpdate(previousUir, animName, SignalTypeMapper.map(1005), gifPath, "", signalId, 2, gifHdPath, version, "", 0, speed);
    }

    @Override
    public void onSceneUpdated(boolean success, String firstPath, String secondPath) {
        LogWrapper.e(TAG, "图片同步结果::" + success);
        if (success) {
            hideLoadingDialog();
            EventBus.getDefault().post(new EventMessage(440));
            finish();
        } else {
            hideLoadingDialog();
            showNetworkErrorDialog(1, firstPath, secondPath);
        }
    }

    /**
     * Runs on the main thread. A code 443 event carries the file path of a frame, which is decoded
     * and appended if it can be read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLedEvent(EventMessage message) {
        if (message.getCode() == 443) {
            String path = message.getPayload();
            LogWrapper.e(TAG, "graf path::" + path);
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap != null) {
                frameAdapter.addFrame(bitmap);
            }
        }
    }
}
