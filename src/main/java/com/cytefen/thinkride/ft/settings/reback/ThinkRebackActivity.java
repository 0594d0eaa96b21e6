/*
 * Collects a feedback report: the user toggles one or more category buttons, types at least five
 * characters, may pick a time and up to five photos, then submits. Photos are uploaded one at a
 * time to object storage. If no storage credential is cached, one is fetched through the presenter
 * first. Each upload result is posted back to the main thread and stored in uploadedUrls, and the
 * next pending photo is started until none remain. Then the report is sent with the joined URLs
 * and device details, and the presenter answers through onSecretReceived and onCommitResult.
 */
package com.cytefen.thinkride.ft.settings.reback;

import org.greenrobot.eventbus.EventBus;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.pelnorex.thinkride.base.BaseProActivity;
import com.pelnorex.thinkride.util.LogWrapper;
import com.lorrilin.data.entity.OSSSecret;
import com.cytefen.thinkride.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppContext;
import unnamed.ContentInputFilter;
import unnamed.DateTimeUtils;
import unnamed.DebugFlags;
import unnamed.DialogHelper;
import unnamed.DimenRes;
import unnamed.FileUtil;
import unnamed.KeyboardUtils;
import unnamed.OnResultCallback;
import unnamed.OssClient;
import unnamed.OssUploader;
import unnamed.PermissionCallback2;
import unnamed.PermissionChecker;
import unnamed.PermissionPresenter;
import unnamed.ImagePickHelper;
import unnamed.ResultCallback;
import unnamed.DialogHelper2;
import unnamed.TimePickerHelper;

/**
 * 普通意见反馈
 *
 */
public class ThinkRebackActivity extends BaseProActivity<ThinkRebackPresenter> {

    /**
     * Caps the text both in the LengthFilter on the input and in the length counter shown under
     * it.
     */
    private static final int MAX_LENGTH = 500;

    public Button appOptionButton;
    public Button terminalOptionButton;
    public Button otherOptionButton;
    public TextView lengthTip;
    public Button submitButton;
    public EditText contentInput;
    public RecyclerView photoRecycler;
    public TextView timeText;
    public PhotoPickerAdapter photoAdapter;
    public TextView photoCountText;
    /**
     * Time as returned by TimePickerHelper; it stays 0 when no time is picked, and 0 is then sent
     * with the report.
     */
    public long selectedTime = 0L;

    public OssClient ossUploader;
    /**
     * Cached after the first successful credential request, so later submits go straight to
     * uploading.
     */
    public OSSSecret secret;
    //上传图片成功后的url
    public Map<String, String> uploadedUrls = new HashMap<>();
    /**
     * Bound to the main looper so upload results, which arrive through ResultCallback, are applied
     * on the UI thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public int getLayoutId() {
        return R.layout.activity_reback;
    }

    @Override
    public ThinkRebackPresenter setPresenter() {
        return new ThinkRebackPresenter();
    }

    /**
     * Three-column grid. The adapter starts with only the add tile, since addPhoto("") on an empty
     * list inserts it. Tapping an item opens the picker only when that item is the add tile, so
     * photo tiles react only to their delete button.
     */
    public final void initPhotoPicker() {
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        photoRecycler.setLayoutManager(layoutManager);

        photoAdapter = new PhotoPickerAdapter(new Runnable() {
            @Override
            public void run() {
                showPhotoCount(photoAdapter.countPhotos());
            }
        });
        photoRecycler.setAdapter(photoAdapter);
        photoAdapter.addPhoto("");
        photoAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                if (TextUtils.isEmpty(photoAdapter.getItem(position))) {
                    checkPermissionAndPick();
                }
            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 matches the one passed to ImagePickHelper.pickImage in
        // checkPermissionAndPick.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            String path = ImagePickHelper.getImagePath(this, data);
            LogWrapper.e("ThinkRebackActivity", "path::" + path);

            if (!TextUtils.isEmpty(path)) {
                // addPhoto ignores a path already in the grid, so picking the same image twice
                // leaves the list unchanged.
                photoAdapter.addPhoto(path);
                showPhotoCount(photoAdapter.countPhotos());
            }
        }
    }

    public void onBtnClick(View view) {
        int id = view.getId();
        if (id == R.id.bt_submit) {
            onSubmitClicked();
        } else if (id == R.id.tv_time_picker) {
            // The current selection is the picker's starting value; the callback stores the new
            // value and shows it formatted.
            TimePickerHelper.show(this, selectedTime, new OnResultCallback<Long>() {
                @Override
                public void onResult(Long arg) {
                    selectedTime = arg;
                    timeText.setText(DateTimeUtils.formatDateTime(selectedTime));
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        onBtnClick(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        if (contentInput != null) {
            // Removes the watcher added in setupContentInput so the destroyed screen's views stop
            // calling back into it.
            contentInput.removeTextChangedListener(textWatcher);
            contentInput.clearFocus();
            textWatcher = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs setupContentInput on every resume, so focus, filters and the watcher are applied
        // again each time the screen returns.
        setupContentInput();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, ThinkRebackActivity.class);
        context.startActivity(intent);
    }

    public final void initViews() {
        setTitle(R.string.think_reback);

        appOptionButton = findViewById(R.id.bt_option_app);
        terminalOptionButton = findViewById(R.id.bt_option_terminal);
        otherOptionButton = findViewById(R.id.bt_option_other);
        lengthTip = findViewById(R.id.tv_number);
        submitButton = findViewById(R.id.bt_submit);
        contentInput = findViewById(R.id.et_question);
        photoRecycler = findViewById(R.id.recycler_view);
        timeText = findViewById(R.id.tv_time_picker);
        photoCountText = findViewById(R.id.tv_picker_photo);

        // Initial state: zero photos, zero characters, and submit disabled because no category is
        // selected yet.
        showPhotoCount(0);
        lengthTip.setText(
                getString(R.string.feedback_content_length_tip, 0, MAX_LENGTH)
        );

        timeText.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        updateSubmitEnabled();

        // The three category buttons act as independent toggles sharing this listener. Any
        // combination can be selected, and each change re-checks whether submit is allowed.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Button button = (Button) v;
                button.setSelected(!button.isSelected());
                updateSubmitEnabled();
            }
        };
        appOptionButton.setOnClickListener(listener);
        terminalOptionButton.setOnClickListener(listener);
        otherOptionButton.setOnClickListener(listener);

        initPhotoPicker();
    }

    /**
     * Appends a count to the label; for example, current 3 gives "(3/5)". The 5 is the same limit
     * addPhoto keeps.
     */
    public final void showPhotoCount(int current) {
        photoCountText.setText(getString(R.string.feedback_photo_upload)
                + String.format("(%1$d/%2$d)", current, 5));
    }

    /**
     * Submit needs at least five characters and at least one selected category. For example,
     * "abcd" with app selected stays disabled, while "abcde" enables it. The length is taken
     * before any trimming.
     */
    public final void updateSubmitEnabled() {
        boolean optionChecked = appOptionButton.isSelected()
                || terminalOptionButton.isSelected()
                || otherOptionButton.isSelected();
        submitButton.setEnabled(contentInput.length() >= 5 && optionChecked);
    }

    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Shows the current length against MAX_LENGTH on every change.
            lengthTip.setText(
                    getString(R.string.feedback_content_length_tip, s.length(), MAX_LENGTH)
            );
        }

        @Override
        public void afterTextChanged(Editable editable) {
            updateSubmitEnabled();
        }
    };

    public final void setupContentInput() {
        //强制获取输入焦点
        KeyboardUtils.forceImeFocus(contentInput);

        //点击输入框
        contentInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                KeyboardUtils.forceImeFocus(view);
                return false;
            }
        });
        // setFilters replaces the whole filter array, so repeated calls leave just these two: the
        // content rules loaded through FileUtil, then the MAX_LENGTH cap.
        contentInput.setFilters(new InputFilter[]{
                new ContentInputFilter(FileUtil.getFilterRules(this)),
                new InputFilter.LengthFilter(MAX_LENGTH)
        });
        contentInput.addTextChangedListener(textWatcher);
    }

    public final void onSubmitClicked() {
        LogWrapper.e("ThinkRebackActivity",
                "content::" + contentInput.getText().toString().trim()
                        + " - " + selectedTime
                        + " - " + photoAdapter.countPhotos());

        // With photos, every upload must finish before the report is sent. Without a cached
        // credential, the presenter request ends in onSecretReceived, which starts the same upload
        // chain.
        if (photoAdapter.countPhotos() > 0) {
            if (secret != null) {
                showLoadingDialog();

                uploadPhoto(findPendingPhoto());
            } else {
                mPresenter.requestOssSecret("app/images/feedback/");
            }
        } else {
            //没有图片
            submitFeedback();
        }
    }

    /**
     * 收到OSS凭证后上传图片, 凭证为空时关闭对话框
     */
    public void onSecretReceived(OSSSecret secret) {
        LogWrapper.e("ThinkRebackActivity", "secret::" + " - " + (secret != null));
        // A null credential ends this attempt; pressing submit again repeats the request.
        if (secret == null) {
            hideLoadingDialog();
            return;
        }

        this.secret = secret;

        showLoadingDialog();

        //上传图片
        uploadPhoto(findPendingPhoto());
    }

    /**
     * The client is built on the first call and reused; later calls return it without looking at
     * the passed credential.
     */
    public final OssClient getOssUploader(OSSSecret secret) {
        if (ossUploader == null) {
            ossUploader = OssUploader.createClient(this, secret);
        }

        return ossUploader;
    }

    public final void uploadPhoto(final String keyword) {
        // An empty keyword means nothing is pending, so only the loading dialog is closed.
        if (TextUtils.isEmpty(keyword)) {
            hideLoadingDialog();
            return;
        }

        OssUploader.upload(getOssUploader(secret),
                secret,
                keyword,
                new UploadResultCallback(this, keyword));
    }

    /**
     * Holds the activity and the local path being uploaded, so the returned URL can be recorded
     * under that path.
     */
    public static class UploadResultCallback implements ResultCallback<String> {

        public final ThinkRebackActivity activity;
        public final String keyword;

        public UploadResultCallback(ThinkRebackActivity activity, String keyword) {
            this.activity = activity;
            this.keyword = keyword;
        }

        @Override
        public void result(final String imageUrl) {
            //回到主线程
            activity.mainHandler.post(new PostResultTask(this, imageUrl));
        }

        public static class PostResultTask implements Runnable {

            public final UploadResultCallback callback;
            public final String result;

            public PostResultTask(UploadResultCallback callback, String result) {
                this.callback = callback;
                this.result = result;
            }


            @Override
            public void run() {
                // An empty result counts as a failed upload. On success the URL is recorded, then
                // the report is submitted if no photo is pending, or the next photo is uploaded,
                // so uploads run strictly one after another.
                if (!TextUtils.isEmpty(result)) {
                    callback.activity.uploadedUrls.put(callback.keyword, result);

                    String pendingPhoto = callback.activity.findPendingPhoto();
                    if (TextUtils.isEmpty(pendingPhoto)) {
                        callback.activity.hideLoadingDialog();
                        callback.activity.submitFeedback();
                    } else {
                        callback.activity.uploadPhoto(pendingPhoto);
                    }
                } else {
                    //上传图片错误, 提示用户重新上传
                    callback.activity.hideLoadingDialog();
                    callback.activity.showUploadRetry(callback.keyword);
                }
            }
        }
    }

    /**
     * Choice 1 is the retry button. Cancelling keeps the URLs already stored, so a later submit
     * uploads only the photos still missing one.
     */
    public final void showUploadRetry(final String keyword) {
        DialogHelper.showTipDialogWithButtons(this, "",
                getString(DimenRes.StringRes.flex_screen_network_error_tip),
                getString(DimenRes.StringRes.cancel),
                getString(DimenRes.StringRes.flex_screen_retry),
                new OnResultCallback<Integer>() {
                    @Override
                    public void onResult(Integer choice) {
                        //如果重试
                        if (choice == 1) {
                            //重新上传失败的图片
                            uploadPhoto(keyword);
                        }
                    }
                });
    }

    /**
     * Returns the first photo in grid order without a stored URL, or an empty string when every
     * photo has one. Grid order is newest first, because addPhoto inserts at index 0. The add tile
     * is skipped.
     */
    public final String findPendingPhoto() {
        String keyword = "";

        for (String data : photoAdapter.getData()) {
            if (!TextUtils.isEmpty(data)) {
                if (TextUtils.isEmpty(uploadedUrls.get(data))) {
                    //没有找到这张图片的url说明还没有上传成功
                    keyword = data;
                    break;
                }
            }
        }

        return keyword;
    }

    public final void checkPermissionAndPick() {
        // The check uses the activity AppContext reports as current, and the guide dialog is shown
        // on that same activity. The picker opens only when every requested permission is granted.
        if (PermissionChecker.hasPermission(
                AppContext.getInstance().getCurrentActivity(),
                Manifest.permission.READ_MEDIA_IMAGES)) {
            ImagePickHelper.pickImage(this, 1);
        } else {
            //没有权限,显示弹窗
            DialogHelper2.showStorageGuideDialog(
                    AppContext.getInstance().getCurrentActivity(), new PermissionCallback2() {
                        @Override
                        public void onGranted(List<String> perms, boolean all) {
                            if (all) {
                                ImagePickHelper.pickImage(ThinkRebackActivity.this, 1);
                            }
                        }
                    });
        }
    }

    //提交意见反馈
    public final void submitFeedback() {
        // Builds the category list in fixed order; for example, app and other selected gives
        // "app,other," which is trimmed to "app,other".
        StringBuilder builder = new StringBuilder();

        if (appOptionButton.isSelected()) {
            builder.append("app");
            builder.append(",");
        }

        if (terminalOptionButton.isSelected()) {
            builder.append("terminal");
            builder.append(",");
        }

        if (otherOptionButton.isSelected()) {
            builder.append("other");
            builder.append(",");
        }

        String options = builder.toString();
        if (options.endsWith(",")) {
            builder.deleteCharAt(builder.length() - 1);
            options = builder.toString();
        }

        String content = contentInput.getText().toString().trim();

        String images = "";

        // Joins every stored URL with commas in the map's iteration order; for example, two URLs
        // give "u1,u2". With no photos it stays empty.
        for (String value : uploadedUrls.values()) {
            if (TextUtils.isEmpty(images)) {
                images += value;
            } else {
                images += ("," + value);
            }
        }

        // Disabled while the request is in flight; onCommitResult checks it again.
        submitButton.setEnabled(false);
        String permissionInfo = new PermissionPresenter().buildPermissionSummary();
        // The time is divided by 1000 with integer division, so 1700 becomes 1 and 0 stays 0. The
        // debug flag is sent as "true" or "false".
        mPresenter.submitFeedback(options,
                content,
                selectedTime / 1000L,
                images,
                Build.BRAND,
                Build.MODEL,
                Build.VERSION.RELEASE,
                AppContext.getAppName(),
                String.valueOf(DebugFlags.isDebug()),
                permissionInfo);
    }

    /**
     * On success shows a toast and closes the screen. On failure the form stays filled so the user
     * can submit again.
     */
    public void onCommitResult(boolean result) {
        updateSubmitEnabled();
        if (!result) {
            showToast(R.string.network_error);
        } else {
            showToast(R.string.question_commit_success);
            finish();
        }
    }
}
