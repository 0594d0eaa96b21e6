/*
 * Shows a four-column grid of pictures, taken from the local store or from the online list, and
 * lets the user select and delete them. In local mode a worker thread makes or reuses a copy of
 * each picture in a "scale" folder under the cache path and sends its path to a main-thread
 * Handler; the first message builds the adapter and later ones append rows. Deletion goes through
 * EventBus: the adapter posts DeleteFileEvent, onDeleteData removes files and entries, and
 * PicSelectEvent keeps the delete and select-all controls current. The adapter shows displayPaths
 * itself, so it changes only on the main thread, followed by a notify call.
 */
package com.cytefen.thinkride.ft.imageviewer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnorex.thinkride.base.BaseActivity;
import com.pelnorex.thinkride.base.IBasePresenter;
import com.pelnorex.thinkride.util.LogWrapper;
import com.qmuiteam.qmui.layout.QMUIRelativeLayout;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.dvr.home.bean.VideoToVideoWrapper;
import com.cytefen.thinkride.ft.process.wifi.dvr.util.FileAssistant;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.DeleteFileEvent;
import unnamed.DeletedFileNameEvent;
import unnamed.DialogBuilder;
import unnamed.DialogHelper2;
import org.greenrobot.eventbus.EventBus;
import unnamed.ImageLoader;
import unnamed.ImageUtil;
import unnamed.ImageViewerBuilder;
import unnamed.PicSelectEvent;
import unnamed.PictureStore;
import unnamed.RefreshEvent;
import unnamed.StatisticsManager;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ThemeColors;
import unnamed.ToastUtil;

/**
 * 照片列表
 * 本地模式下显示缓存的缩略图
 */
@SuppressLint("NonConstantResourceId")
public class PhotoListActivity extends BaseActivity {
    @Nullable
    @Override
    public IBasePresenter setPresenter() {
        return null;
    }

    /**
     * isLocal picks the picture source and turns on copy caching in loadPictures; onCreate reads
     * it with false as the default.
     */
    public static void start(Context context, boolean isLocal) {
        Intent intent = new Intent(context, PhotoListActivity.class);
        intent.putExtra("isLocal", isLocal);
        context.startActivity(intent);
    }

    private QMUITopBarLayout topBar;
    private TextView selectAllText;
    private TextView deleteText;
    private ImageView deleteImage;
    private LinearLayoutCompat deleteLayout;

    private boolean isLocal = false;

    private QMUIRelativeLayout noResLayout;
    /**
     * localPaths is the source list; displayPaths is what the grid shows. Online, both name the
     * same list; locally, displayPaths fills with copy paths as caching proceeds.
     */
    private List<String> localPaths;
    private List<String> displayPaths;
    private PhotoAdapter adapter;
    /**
     * Set from the adapter's selection count on each PicSelectEvent; the delete button does
     * nothing while it is false.
     */
    private boolean deleteEnabled;
    private final String scaleDirName = "scale";
    private Handler handler;
    private TextView selectAllButton;
    /**
     * Set in onResume and used in onPause to report how long the page was shown.
     */
    private long resumeTime = 0;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatisticsManager.getInstance().onPageStart(getClass().getSimpleName());
        setContentView(LayoutInflater.from(this).inflate(R.layout.activity_photo_list, null));

        bindViews();
        isLocal = getIntent().getBooleanExtra("isLocal", false);
        VideoToVideoWrapper.getInstance().setLocal(isLocal);
        setupTitleBar();
        loadPictures();
    }

    private void setupTitleBar() {

        topBar.setCenterView(getTitleView());
        topBar.addLeftImageButton(R.drawable.d_icon_back, ThemeColors.getBackButtonId())
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

        // Posting waits until the bar is laid out, so getHeight returns its measured height
        // instead of 0.
        topBar.post(new Runnable() {
            @Override
            public void run() {
                addSelectAllButton(topBar.getHeight());
            }
        });
    }

    private TextView getTitleView() {
        TextView titleView = new TextView(this);
        titleView.setText(isLocal ? getString(R.string.dvr_local_pic) : "");
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.font_toolbar_title));
        titleView.setTextColor(getResources().getColor(R.color.textColor));
        return titleView;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dvr_local_all_btn:
                if (adapter != null) {
                    // Flips between all and none; the label then names the action the next tap
                    // would take.
                    adapter.selectAll(!adapter.isAllSelected());
                    selectAllText.setText(getString(adapter.isAllSelected() ? R.string.un_select_all : R.string.select_all));
                }
                break;
            case R.id.dvr_local_delete_btn:
                if (deleteEnabled) {
                    confirmDelete();
                }
                break;
        }
    }
    private void loadPictures() {
        localPaths = isLocal ? PictureStore.getInstance().getPictures()
                : VideoToVideoWrapper.getInstance().getOnlinePicList();

        // A null list becomes empty; otherwise the returned list object itself is reversed, not a
        // copy.
        if(localPaths == null) {
            localPaths = new ArrayList<>();
        } else {
            Collections.reverse(localPaths);
        }

        if(!isLocal) {
            // Online mode shows the source list directly, with no copies made.
            displayPaths = localPaths;
            init();
            return;
        } else {
            displayPaths = new ArrayList<>();

            // Each message carries a cached path in obj, which is added here. The first one
            // creates the adapter, and later ones insert their item.
            handler = new Handler() {
                @Override
                public void handleMessage(@NonNull Message msg) {
                    super.handleMessage(msg);

                    // Messages arrive in send order, so displayPaths keeps the source order, minus
                    // pictures whose caching threw.
                    displayPaths.add((String) msg.obj);
                    if (adapter == null) {
                        PhotoListActivity.this.init();
                    } else {
                        // Only the new last row is inserted, so earlier rows are not rebound.
                        adapter.notifyItemInserted(displayPaths.size() - 1);
                    }
                }
            };

            File scaleDir = new File(FileAssistant.INSTANCE.getCachePath(), scaleDirName);
            if(!scaleDir.exists()) {
                scaleDir.mkdirs();
            }

            // Decoding and saving run off the main thread; results come back through handler.
            new Thread(() -> cachePictures(scaleDir)).start();
        }

    }

    private void cachePictures(File scaleDir) {
        // An exception for one picture is printed and the loop goes on, so that picture is left
        // out of the grid.
        for (int i = 0; i < localPaths.size(); i++) {
            try {
                // The copy keeps the original's file name: "/a/b/c.jpg" gives "c.jpg"; with no "/"
                // lastIndexOf returns -1 and the whole path is used.
                String fileName = localPaths.get(i).substring(localPaths.get(i).lastIndexOf("/") + 1);
                File scaledFile = new File(scaleDir, fileName);
                // An existing readable copy is reused, so a later visit skips decoding that
                // picture.
                if(!scaledFile.exists() || !scaledFile.isFile() || !scaledFile.canRead()) {
                    Bitmap bitmap = ImageUtil.loadBitmap(PhotoListActivity.this, localPaths.get(i));
                    ImageUtil.saveBitmap(bitmap, 80, scaledFile.getAbsolutePath());
                }
                // Stops once the activity is going away, so no further messages are queued for it.
                if(isDestroyed() || isFinishing() || handler == null) { return; }
                // The message's what is the source index and obj the copy's path; handleMessage
                // reads only obj.
                handler.sendMessage(handler.obtainMessage(i, scaledFile.getAbsolutePath()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs once: directly in online mode, or on the first Handler message in local mode.
     */
    private void init() {

        noResLayout = findViewById(R.id.dvr_no_res_rl);

        deleteText.setText(R.string.delete);
        noResLayout.setVisibility(displayPaths.size() > 0 ? View.GONE : View.VISIBLE);

        // Passing displayPaths itself means later edits to it reach the grid after a notify call.
        adapter = new PhotoAdapter(this, displayPaths);
        RecyclerView picRV = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new GridLayoutManager(this, 4);
        picRV.setLayoutManager(layoutManager);
        LogWrapper.e("查看图片", isLocal + "");
        picRV.setAdapter(adapter);
        /*设置Item点击监听*/
        adapter.setOnItemClickListener(new PhotoAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position) {
                // Locally the viewer gets paths from getOriginalPaths instead of the copies; both
                // lists share one order, so position points at the same picture.
                ImageViewerBuilder.from(isLocal ? getOriginalPaths() : displayPaths)
                        .setStartPosition(position)
                        .setFlag(false)
                        .setImageLoader(new ImageLoader())
                        .setThemeRes(R.style.ImageViewerTheme)
                        .setMode(1)
                        .show(PhotoListActivity.this, view);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteData(DeleteFileEvent event) {
        // 删除前先取文件名，删除后索引会指向下一项
        String deletedName = getDeletedFileName(event);
        // An empty path means the event names a grid index; this branch shows its own toast, while
        // the path branch, used by the adapter, leaves the toast to it.
        if(TextUtils.isEmpty(event.getPath())) {
            deletePicture(displayPaths.get(event.getIndex()));
            displayPaths.remove(event.getIndex());

            ToastUtil.showToast(getContext(), getString(R.string.successfully_deleted));
        } else {
            // A path no longer in the grid is ignored, so a repeated event for one path deletes
            // once.
            if(displayPaths.contains(event.getPath())) {
                deletePicture(event.getPath());
                displayPaths.remove(event.getPath());
            }
        }

        // A full rebind, since neither branch keeps the removed position.
        adapter.notifyDataSetChanged();
        EventBus.getDefault().post(new DeletedFileNameEvent(deletedName));
        EventBus.getDefault().post(new RefreshEvent());

        noResLayout.setVisibility(displayPaths.size() > 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Deletes the file at path, then in local mode the file of the same name directly under the
     * cache path, also dropping that path from localPaths. Example: "<cache>/scale/a.jpg" also
     * deletes "<cache>/a.jpg".
     */
    private void deletePicture(String path) {
        File origin = new File(path);
        if(origin.exists() && origin.isFile()) {
            origin.delete();
        }
        if(isLocal) {
            String file = FileAssistant.INSTANCE.getCachePath() + File.separator + path.substring(path.lastIndexOf("/") + 1);
            localPaths.remove(file);
            File scaledFile = new File(file);
            if(scaledFile.exists() && scaledFile.isFile()) {
                scaledFile.delete();
            }
        }
    }

    /** The originals of the shown copies, in the same order; a copy keeps its original's name. */
    private List<String> getOriginalPaths() {
        List<String> originals = new ArrayList<>();
        for (String shown : displayPaths) {
            // Keeps only the name and joins it to the cache path: "<cache>/scale/a.jpg" maps to
            // "<cache>/a.jpg".
            originals.add(FileAssistant.INSTANCE.getCachePath() + File.separator + shown.substring(shown.lastIndexOf("/") + 1));
        }
        return originals;
    }

    private String getDeletedFileName(DeleteFileEvent event) {
        String path = event.getPath();
        if(TextUtils.isEmpty(path)) {
            path = displayPaths.get(event.getIndex());
        }
        // Keeps the text after the last "/": "x/y/a.jpg" gives "a.jpg".
        String[] result = path.split("/");
        return result[result.length - 1];
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeTime = System.currentTimeMillis();
    }

    @Override
    public void onPause() {
        super.onPause();
        long duration = System.currentTimeMillis() - resumeTime;
        StatisticsManager.getInstance().onPageEnd(getClass().getSimpleName(), duration);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPicSelect(PicSelectEvent event) {
        // Recomputes from the live selection; red icon and text when at least one picture is
        // selected, grey otherwise.
        deleteEnabled = adapter.getSelectedCount() > 0;

        deleteImage.setImageResource(deleteEnabled ? R.drawable.red_delete : R.drawable.gray_delete);
        deleteText.setTextColor(Color.parseColor(deleteEnabled ? "#FF1E00" : "#B5B6BB"));
        selectAllText.setText(getString(adapter.isAllSelected() ? R.string.un_select_all : R.string.select_all));
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on each return to the foreground but unregistering happens only in
        // onDestroy, so a second register call is skipped.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if(handler != null) {
            // Dropping queued messages keeps init or notifyItemInserted from running after destroy.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Given the bar's laid-out height so the centred text lines up vertically with the bar.
     */
    private void addSelectAllButton(int height) {
        selectAllButton = new TextView(this);
        selectAllButton.setText(getString(R.string.local_pic_all_select));
        int textSize = getResources().getDimensionPixelSize(R.dimen.font_toolbar_menu);
        selectAllButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        selectAllButton.setTextColor(getResources().getColor(R.color.link_color));
        selectAllButton.setHeight(height);
        selectAllButton.setGravity(Gravity.CENTER);
        selectAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored until the adapter exists, which in local mode is after the first copy
                // arrives.
                if (adapter == null) {
                    return;
                }
                toggleSelectAll();
            }
        });
        topBar.addRightView(selectAllButton, ThemeColors.generateViewId());

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) selectAllButton.getLayoutParams();
        // The margin is set after addRightView, once the view has layout params to change.
        layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.right_button_margin);
        selectAllButton.setLayoutParams(layoutParams);
    }

    /**
     * Enters or leaves select mode; leaving clears the selection through selectAll(false), whose
     * PicSelectEvent greys the delete button. The button label and the bottom delete bar follow
     * the new mode.
     */
    private void toggleSelectAll() {
        adapter.setSelectMode(!adapter.isSelectMode());

        if(!adapter.isSelectMode()) {
            adapter.selectAll(false);
        }
        selectAllButton.setText(getString(adapter.isSelectMode() ? R.string.local_pic_cancel_select : R.string.local_pic_all_select));
        deleteLayout.setVisibility(adapter.isSelectMode() ? View.VISIBLE : View.GONE);
    }

    public void confirmDelete() {
        if (adapter == null) {
            return;
        }
        DialogBuilder.DialogButtonListener btnListener = new DialogBuilder.DialogButtonListener() {
            @Override
            public void onClick(View view) {
                // Deletes the selected pictures through DeleteFileEvent, then leaves select mode,
                // which hides the delete bar.
                adapter.deleteSelected();
                toggleSelectAll();
            }
        };
        // The dialog's other callback does nothing.
        DialogBuilder.DialogClickListener clickListener = new DialogBuilder.DialogClickListener() {
            @Override
            public void onClick(View view) {
            }
        };
        DialogHelper2.showDeletePictureDialog(getContext(), btnListener, clickListener, getString(R.string.delete_local_picture_reminder_content));
    }


    private void bindViews() {
        topBar = findViewById(R.id.topbar);
        deleteLayout = findViewById(R.id.dvr_local_ll);
        deleteImage = findViewById(R.id.dvr_local_delete_img);
        deleteText = findViewById(R.id.dvr_local_delete_text);
        selectAllText = findViewById(R.id.tv_select_btn);

        // The activity's own onClick handles both buttons by view id.
        findViewById(R.id.dvr_local_delete_btn).setOnClickListener(this);
        findViewById(R.id.dvr_local_all_btn).setOnClickListener(this);
    }
}
