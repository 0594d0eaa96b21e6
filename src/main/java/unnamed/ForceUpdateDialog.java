/*
 * A modal dialog that offers an app update and drives the APK download and install. The static
 * checkUpdate queries the server on an io thread and handles the reply on the main thread. It
 * either passes the result to an UpdateListener or opens the dialog through DialogHelper2. Inside
 * the dialog, the update button opens an external page or shows a prompt whose confirm, via
 * UpdateDialogCallback, starts a DownloadTask. Download progress and outcome travel as int codes
 * through sendMessage to a Handler, which updates the UI. onCreate reads apkUrl, versionName,
 * forced, updateContent and displayMode once, so set them before the dialog is first shown.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pelnorex.thinkride.util.LogWrapper;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.upgrade.download.exception.DownloadException;
import com.cytefen.thinkride.manager.PreferencesManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class ForceUpdateDialog extends Dialog {

    public Activity activity;
    public ImageView closeButton;
    public TextView titleView;
    public TextView subtitleView;
    public TextView updateButton;
    public TextView progressText;
    public ProgressBar progressBar;
    public TextView updateText;

    public Handler handler;
    /**
     * When this is 1, onCreate shows only an OK button and creates no Handler, so every
     * sendMessage call is dropped. Any other value enables the close button and the download
     * handler.
     */
    public int displayMode;
    /**
     * Id of the most recent DownloadTask, set by startDownload. While it is null or empty,
     * cancelDownloadTask does nothing.
     */
    public String downloadId;
    public String apkUrl;
    public String versionName;

    public String updateContent;

    /**
     * Hides the close button in onCreate. Because the dialog is also made non-cancelable, a forced
     * dialog has no way to be dismissed except through the update flow.
     */
    public boolean forced;

    public interface UpdateListener {
        void onUpdateAvailable(boolean forced, String url, String versionName, String updateMessage);

        void onFailure();
    }

    public ForceUpdateDialog(@NonNull Activity activity) {
        super(activity, R.style.NormalDialog);
        this.activity = activity;
    }

    public static Activity getActivity(ForceUpdateDialog dialog) {
        return dialog.activity;
    }

    /**
     * Lets UpdateDialogCallback start the download and read back whether a cached APK was used.
     */
    public static Boolean startDownloadFromCallback(ForceUpdateDialog dialog, Context context, String url, String version) {
        return dialog.startDownload(context, url, version);
    }

    /**
     * Returns without calling the listener when the policy or the guard refuses a check. With
     * silentRebuild true, the "no update" toasts for empty data are skipped and an update is
     * offered only when it is forced or a reminder. A listener, when given, always replaces the
     * default dialog.
     */
    public static void checkUpdate(Activity activity, boolean silentRebuild, UpdateListener listener) {
        if (!UpdateCheckPolicy.isEnabled() || !UpdateCheckGuard.canCheck()) {
            return;
        }

        String versionCode = DebugFlags.getVersionCode();
        String token = GlobalData.getToken3();
        // Work is subscribed on the io scheduler and observed on the main thread, so the toasts
        // and the dialog creation below run on the UI thread.
        GlobalData.checkAppUpgrade(token, "android", versionCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<ResponseFilter>() {
                    @Override
                    public void accept(ResponseFilter disposable) {
                    }
                })
                .subscribe(new ApiResponseConsumer(
                        response -> {
                            // A null response shows the no-update toast even in silent mode.
                            if (response == null) {
                                ToastUtil.show(activity, activity.getString(R.string.no_need_update_tip));

                                return;
                            }

                            // A non-200 code shows the server's message, or the no-update text
                            // when that message is empty. This also happens in silent mode.
                            if (response.getCode() != 200) {
                                ToastUtil.show(activity, TextUtils.isEmpty(response.getMessage()) ?
                                        activity.getString(R.string.no_need_update_tip) : response.getMessage());

                                return;
                            }

                            UserDeviceInfo data = response.getData();
                            if (data == null) {
                                if (!silentRebuild) {
                                    ToastUtil.show(activity, activity.getString(R.string.no_need_update_tip));
                                }
                            } else {
                                // An empty file URL counts as "no update available".
                                if (TextUtils.isEmpty(data.getFileUrl())) {
                                    if (!silentRebuild) {
                                        ToastUtil.show(activity, activity.getString(R.string.no_need_update_tip));
                                    }
                                } else {
                                    if (silentRebuild) {
                                        // A silent check prompts only for a forced update
                                        // (forceUpdate 2) or a non-zero isRemind. For example,
                                        // forceUpdate 1 with isRemind 0 produces no UI and no
                                        // listener call.
                                        if (data.getForceUpdate() == 2
                                                || data.getIsRemind() != 0
                                        ) {
                                            if (listener != null) {
                                                listener.onUpdateAvailable(data.getForceUpdate() == 2,
                                                        data.getFileUrl(),
                                                        data.getVersion(),
                                                        data.getUpdateMsg()
                                                );
                                            } else {
                                                DialogHelper2.showForceUpdateDialog(activity,
                                                        data.getForceUpdate() == 2,
                                                        data.getFileUrl(),
                                                        data.getVersion(),
                                                        data.getUpdateMsg()
                                                );
                                            }
                                        }
                                    } else {
                                        if (listener != null) {
                                            listener.onUpdateAvailable(data.getForceUpdate() == 2,
                                                    data.getFileUrl(),
                                                    data.getVersion(),
                                                    data.getUpdateMsg()
                                            );
                                        } else {
                                            DialogHelper2.showForceUpdateDialog(activity,
                                                    data.getForceUpdate() == 2,
                                                    data.getFileUrl(),
                                                    data.getVersion(),
                                                    data.getUpdateMsg()
                                            );
                                        }
                                    }
                                }
                            }
                        }),
                        new ErrorHandler() {
                            @Override
                            public void handleError(String msg) {
                                LogWrapper.e("检查更新", "报错：" + msg);
                                if (listener != null) {
                                    listener.onFailure();
                                }
                            }
                        }
                );
    }

    public static void postMessage(ForceUpdateDialog dialog, int what) {
        dialog.sendMessage(what);
    }

    public static void updateDownloadingState(ForceUpdateDialog dialog, boolean isDownloading) {
        dialog.setDownloadingState(isDownloading);
    }

    public static void cancelDownload(ForceUpdateDialog dialog) {
        dialog.cancelDownloadTask();
    }

    public static String getApkUrl(ForceUpdateDialog dialog) {
        return dialog.apkUrl;
    }

    public static String getVersionName(ForceUpdateDialog dialog) {
        return dialog.versionName;
    }

    /**
     * Must run after setContentView, because findViewById searches the installed content view.
     */
    public final void bindViews() {
        closeButton = findViewById(R.id.iv_close);
        titleView = findViewById(R.id.tv_title);
        subtitleView = findViewById(R.id.tv_subtitle);
        updateButton = findViewById(R.id.tv_update);
        progressText = findViewById(R.id.tv_progress);
        progressBar = findViewById(R.id.progress_bar);
        updateText = findViewById(R.id.text_update);
    }

    // -1: download finished, -2: download failed, any other value: progress
    public final void sendMessage(int msgType) {
        // A null handler drops the message. This happens before onCreate and in displayMode 1.
        if (handler != null) {
            handler.sendEmptyMessage(msgType);
        }
    }

    /**
     * The external channel closes the dialog and opens apkUrl in a download page. Otherwise a
     * prompt is shown, and its confirm starts the in-app download through UpdateDialogCallback.
     */
    public final void onUpdateClicked(View view) {
        if (UpdateChannel.isExternal()) {
            dismiss();
            AppInstaller.openDownloadPage(getContext(), apkUrl);
        } else {
            HarmonyUtil.showDownloadPrompt(
                    getContext(),
                    HarmonyUtil.getPromptState(getContext()),
                    new UpdateDialogCallback(this)
            );
        }
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_update_version_force, null, false);

        setContentView(view);

        int margin = getContext().getResources().getDimensionPixelSize(R.dimen.dialog_margin_h);
        // getLayoutParams is read after setContentView has attached the view, and the cast relies
        // on the params assigned then.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // Width is the screen width minus the margin on both sides. For example, a 1080 px screen
        // with a 48 px margin gives 984 px.
        lp.width = getContext().getResources().getDisplayMetrics().widthPixels - margin * 2;

        getWindow().setGravity(Gravity.CENTER);

        bindViews();
        // Back presses and outside taps cannot close the dialog. It closes only through the close
        // button, the update flow, or the prompt's cancel.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        updateText.setText(updateContent);

        // Builds the text as the tip string, then "V", then versionName. A null versionName would
        // show as "Vnull".
        subtitleView.setText(getContext().getString(R.string.lastversion_tip) + "V" + versionName);

        if (forced) {
            closeButton.setVisibility(View.GONE);
        } else {
            closeButton.setVisibility(View.VISIBLE);
        }

        progressBar.setProgress(0);

        // The button runs onUpdateClicked in every display mode, including the OK-only mode.
        updateButton.setOnClickListener(v -> onUpdateClicked(v));

        if (displayMode == 1) {
            updateButton.setText(activity.getString(R.string.ok));

            closeButton.setVisibility(View.GONE);

            titleView.setVisibility(View.GONE);
        } else {
            closeButton.setOnClickListener(v -> onCloseClicked(v));

            // Created in onCreate on the main thread, so every code posted by sendMessage is
            // handled on the UI thread.
            handler = new Handler() {

                @Override
                public void handleMessage(@NonNull Message msg) {
                    super.handleMessage(msg);
                    // Codes that arrive after the dialog is hidden are ignored, so no install
                    // starts and no views change.
                    if (!isShowing()) {
                        return;
                    }
                    int code = msg.what;
                    if (code == -1) {

                        // Code -1 starts the install before dismissing. The same code is also
                        // posted when a cached APK is found.
                        AppInstaller.installApk(activity);

                        ForceUpdateDialog.this.dismiss();
                    } else if (code == -2) {
                        // Code -2 stops and removes the task, tells the user, and restores the
                        // update button so they can retry.
                        cancelDownloadTask();

                        ToastUtil.show(activity, activity.getString(R.string.download_failed_app));

                        setDownloadingState(false);
                    } else {
                        // Any other code is taken as a progress value for the bar.
                        progressBar.setProgress(code);
                    }
                }
            };
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Pending progress or result messages are removed so none is handled after the window is
        // detached.
        super.onDetachedFromWindow();

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Pauses, then removes the task. downloadId is not cleared, so a later call targets the same
     * id again.
     */
    public final void cancelDownloadTask() {
        if (!TextUtils.isEmpty(downloadId)) {
            DownloadTaskManager.getInstance().pauseTask(downloadId);
            DownloadTaskManager.getInstance().removeTask(downloadId);
        }
    }

    public final void onCloseClicked(View view) {
        cancelDownloadTask();

        dismiss();
    }

    /**
     * Returns true only when a cached APK exists, after posting -1 for an immediate install. It
     * returns false when a new download starts, when the url is null, and when DownloadException
     * is thrown. The caller treats false as a signal to show the progress views.
     */
    public final Boolean startDownload(Context context, String url, String version) {
        if (ApkCache.isDownloaded(version, "apk_package_download")) {
            sendMessage(-1);

            return true;
        }

        if (url != null) {
            try {
                LogWrapper.e("THINKER_RIDE_HTTP", "Start a new apk downloading task");
                DownloadTask downloadTask = new DownloadTask(context,
                        "apk_package_download", version, url);

                // The id is stored before the task starts so that closing the dialog can cancel
                // it.
                downloadId = downloadTask.getTaskId();

                downloadTask.setListener(new DownloadTask.DownloadListener() {
                    @Override
                    public void onProgress(int progress) {
                        sendMessage(progress);
                    }

                    @Override
                    public void onComplete(String url, String filename, String md5, boolean success) {
                        // Success needs both a non-empty filename and the success flag. The
                        // filename and md5 are saved before the install code is posted.
                        if (!TextUtils.isEmpty(filename) && success) {
                            PreferencesManager.saveUpgradeApkInfo(filename, md5);

                            sendMessage(-1);
                        } else {
                            sendMessage(-2);
                        }
                    }
                });

                DownloadTaskManager.getInstance().startTask(downloadTask);
            } catch (DownloadException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * Switches between the button and the progress views, and resets the bar to 0 both when
     * entering and when leaving the downloading state.
     */
    public final void setDownloadingState(boolean isDownloading) {
        updateButton.setVisibility(isDownloading ? View.GONE : View.VISIBLE);
        progressText.setVisibility(isDownloading ? View.VISIBLE : View.GONE);
        progressBar.setVisibility(isDownloading ? View.VISIBLE : View.GONE);

        progressBar.setProgress(0);
    }

    public void setApkUrl(String url) {
        this.apkUrl = url;
    }

    public void setForced(boolean forced) {
        this.forced = forced;
    }

    /**
     * Unlike the other setters, this one returns the dialog so calls can be chained.
     */
    public ForceUpdateDialog setUpdateContent(String content) {
        this.updateContent = content;

        return this;
    }
}
