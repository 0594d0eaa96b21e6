/*
 * Full-screen success page with no title bar, left bar or presenter, and Back does nothing. It
 * starts a four-second countdown on creation that updates the exit label each second. The screen
 * closes with RESULT_CANCELED either when the countdown finishes or when exit is tapped. onDestroy
 * cancels the timer so it cannot finish an already destroyed screen.
 */
package com.cytefen.thinkride.ft.wallpaper;

import android.os.Bundle;
import android.os.CountDownTimer;

import com.pelnorex.thinkride.base.BaseProActivity;
import com.pelnorex.thinkride.base.IBasePresenter;
import com.cytefen.thinkride.R;

import unnamed.PageBaseView;
import unnamed.StringResUtil;
import unnamed.SuccessPageView;
import unnamed.SuccessPageViewImpl;

public class WallpaperTransferSuccessActivity extends BaseProActivity {

    public SuccessPageView successPageView;
    public int exitSeconds;
    public CountDownTimer exitTimer;

    @Override
    public boolean needTitleBar() {
        return false;
    }

    @Override
    public void doOnBackPressed() {
        //  do nothing
    }

    @Override
    public PageBaseView getPageBaseView() {
        // Built once and cached, because the countdown's ticks write to this same view instance.
        if (successPageView != null) {
            return successPageView;
        }
        successPageView = new SuccessPageViewImpl(this, new SuccessPageViewImpl.SuccessPageCallback() {
            @Override
            public void onExitClick() {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        return successPageView;
    }

    @Override
    public IBasePresenter setPresenter() {
        return null;
    }

    @Override
    public boolean needLeftBar() {
        return false;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        startCountdown(4);
    }

    public final void startCountdown(int totalSeconds) {
        // Cancelling first ensures only one timer runs, even if this is called again.
        cancelCountdown();
        exitSeconds = totalSeconds;
        exitTimer = new CountDownTimer(totalSeconds * 1000, 1000L) {
            @Override
            public void onFinish() {
                setResult(RESULT_CANCELED);
                finish();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Each tick lowers the count by one before showing it, so from 4 the label reads
                // 3, then 2, and so on; unlike the transfer screen, the value is not clamped at
                // zero.
                --exitSeconds;
                successPageView.setExitText(StringResUtil.getString(R.string.sq_exit) + "（" + exitSeconds + "）");
            }
        };
        exitTimer.start();
    }

    @Override
    public void onDestroy() {
        cancelCountdown();
        super.onDestroy();
    }

    public final void cancelCountdown() {
        if (exitTimer == null) {
            return;
        }
        exitTimer.cancel();
        exitTimer = null;
    }
}
