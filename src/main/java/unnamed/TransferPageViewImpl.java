/*
 * Drives a page that shows a download phase, then a transfer phase, ending in a failure or a
 * success panel. currentState holds the phase; setStatus stores it, inflates the fail or success
 * ViewStub the first time that state is entered, then calls updateViewVisibility to show the
 * matching views. setProgress writes to whichever progress bar matches the phase, and button
 * clicks are routed to the callback's exit and retry methods. initView must run before
 * setProgress, setTipText or setStatus, which use the views it finds without null checks.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelnorex.thinkride.base.BaseProActivity;
import com.pelnorex.thinkride.util.LogWrapper;
import com.cytefen.thinkride.R;

public class TransferPageViewImpl extends
    BaseFragmentView<TransferPageViewImpl.TransferPageCallback> implements TransferPageView {

  public TextView tipText;
  public TextView progressText;
  public ProgressBar downloadProgress;
  public ProgressBar transferProgress;
  /**
   * Made visible on entering state 0 or 1 and hidden once progress reaches 1.
   */
  public View coverView;

  // 0 download, 1 transfer, 2 failed, 3 success
  public int currentState;

  /**
   * Null until setStatus inflates the success stub, which is why every use checks for null;
   * failView and its texts follow the same rule.
   */
  public View successView;
  public Button successExitButton;

  public View failView;
  public TextView errorTipText;
  public TextView checkTipText;
  public Button exitButton;
  public Button retryButton;


  public TransferPageViewImpl(BaseProActivity activity, TransferPageCallback callback) {
    super(activity, callback);
  }

  /**
   * In states 2 and 3 the progress bars are left as they were and only the fail and success panels
   * switch; any other state value changes nothing.
   */
  public final void updateViewVisibility() {

    switch (currentState) {

      case 0:
      case 1:
        if (currentState == 0) {
          downloadProgress.setVisibility(View.VISIBLE);
          transferProgress.setVisibility(View.GONE);
        } else {
          transferProgress.setVisibility(View.VISIBLE);
          downloadProgress.setVisibility(View.GONE);
        }
        if (null != failView) {
          failView.setVisibility(View.GONE);
        }

        if (null != successView) {
          successView.setVisibility(View.GONE);
        }
        break;

      case 2:
        if (null != failView) {
          failView.setVisibility(View.VISIBLE);
        }
        if (null != successView) {
          successView.setVisibility(View.GONE);
        }
        break;
      case 3:
        if (null != successView) {
          successView.setVisibility(View.VISIBLE);
        }
        if (null != failView) {
          failView.setVisibility(View.GONE);
        }
        break;


      default:
        break;
    }
  }


  @Override
  public void setProgress(int progress) {
    // The text updates in every state, for example progress 42 shows 42%, but a bar moves only in
    // state 0 or 1.
    progressText.setText(progress + "%");
    switch (currentState) {
      case 0:
        downloadProgress.setProgress(progress);
        break;
      case 1:
        transferProgress.setProgress(progress);
        break;
      default:
        break;
    }
    // INVISIBLE rather than GONE keeps the cover's layout space; a report of 0 leaves it showing.
    if (progress >= 1) {
      coverView.setVisibility(View.INVISIBLE);
    }

  }

  @Override
  public void setTipText(String text) {
    tipText.setText(text);
  }

  @Override
  public int getLayoutId() {
    return R.layout.sq_activity_wallpaper_transfer;
  }

  @Override
  public void initView(Bundle savedInstanceState, View rootView) {
    super.initView(savedInstanceState, rootView);
    tipText = (TextView) findView(R.id.tv_tip);
    progressText = (TextView) findView(R.id.tv_progress);
    downloadProgress = (ProgressBar) findView(R.id.pb_progress_download);
    transferProgress = (ProgressBar) findView(R.id.pb_progress_transfer);
    coverView = findView(R.id.pb_progress_cover);
  }

  @Override
  public void setExitText(String successText) {
    if (null != successExitButton) {
      successExitButton.setText(successText);
    }
  }


  @Override
  public int getStatus() {
    return currentState;
  }

  /**
   * 设置当前状态值
   */
  @Override
  public void setStatus(int state, int errorCode) {
    // Stored before the switch, so getStatus returns even an unknown state, which leaves every
    // view untouched.
    this.currentState = state;
    LogWrapper.e("WallpaperTransferView", "设置当前状态:" + state + " - " + errorCode);
    switch (state) {
      case 0:
      case 1:
        // Download and transfer tint the percentage text differently so the phase is visible at a
        // glance.
        int color = 0;
        if (state == 0) {
          color = getContext().getColor(R.color.sq_wallpaper_download);
        } else {
          color = getContext().getColor(R.color.sq_wallpaper_transfer);
        }
        progressText.setTextColor(color);
        updateViewVisibility();
        coverView.setVisibility(View.VISIBLE);
        break;
      case 2:
        // The stub is inflated only once, and the texts are set only here, so a later failure with
        // another errorCode keeps the first texts; errorCode 0 picks the download texts, any other
        // value the transfer ones.
        if (null == failView) {
          ((ViewStub) findView(R.id.vs_fail)).inflate();
          failView = findView(R.id.fail_view);
          errorTipText = (TextView) findView(R.id.tv_error_tip);
          checkTipText = (TextView) findView(R.id.tv_tip_check);
          exitButton = (Button) findView(R.id.bt_exit);
          retryButton = (Button) findView(R.id.bt_retry);

          exitButton.setOnClickListener(this);
          retryButton.setOnClickListener(this);
          String errorText = StringResUtil.getString(0 == errorCode ?
              R.string.sq_wallpaper_download_fail : R.string.sq_wallpaper_transfer_fail);
          String checkTip = StringResUtil.getString(0 == errorCode ?
              R.string.sq_please_check_phone_network : R.string.send_failed_attention);
          errorTipText.setText(errorText);
          checkTipText.setText(checkTip);
        }
        updateViewVisibility();
        break;
      case 3:
        if (null == successView) {
          ((ViewStub) findView(R.id.vs_success)).inflate();
          successView = findView(R.id.success_view);
          successExitButton = (Button) findView(R.id.bt_success_exit);

          successExitButton.setOnClickListener(this);
        }
        // onSuccess fires on every entry into state 3, before the panels are switched.
        if (null != callback) {
          callback.onSuccess();
        }
        updateViewVisibility();
        break;
      default:
        break;
    }
  }

  @Override
  public void onClick(View v) {
    // The disk-space exit button shares the exit path with the failure and success exit buttons.
    switch (v.getId()) {
      case R.id.bt_exit:
      case R.id.bt_exit_diskspace:
      case R.id.bt_success_exit:
        if (null != callback) {
          callback.onExit();
        }
        break;
      case R.id.bt_retry:
        if (null != callback) {
          callback.onRetry();
        }
        break;
      default:
        break;
    }
  }

  @Override
  public void showError(String errorText) {
    if (null != checkTipText) {
      checkTipText.setText(errorText);
    }
    if (null != retryButton) {
      retryButton.setVisibility(View.GONE);
    }
    if (null != exitButton) {
      exitButton.setVisibility(View.GONE);
    }
    // Hides the regular button row and shows the disk-space exit button instead; both are looked
    // up without a null check, so the layout must hold them when this runs.
    View conLayout = findView(R.id.cl_btn);
    conLayout.setVisibility(View.GONE);
    findView(R.id.bt_exit_diskspace).setVisibility(View.VISIBLE);
    findView(R.id.bt_exit_diskspace).setOnClickListener(this);
  }

  /**
   * Receives the page's user actions and its success; the view calls it only after checking it is
   * not null.
   */
  public interface TransferPageCallback extends BaseView {

    void onExit();

    void onRetry();

    void onSuccess();
  }
}
