/*
 * Builds a share card for a racing result and hands a screenshot of it to the system share flow.
 * onCreate reads the device name and a RacingRecordRank from the launch intent (see start), setup
 * fills the card, and setup also registers the activity as a global-layout listener on the root
 * view. On the first layout pass, onGlobalLayout either shares at once or waits one second through
 * the handler before capturing. The choice depends on the static laidOut flag, which every
 * instance in the process shares and which this class never resets.
 */
package com.cytefen.thinkride.ft.racing;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pelnorex.thinkride.base.BaseToolbarActivity;
import com.pelnorex.thinkride.util.ImageLoader;
import com.pelnorex.thinkride.util.LogWrapper;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.util.AppUtil;

import unnamed.AppContext;
import unnamed.ImageUtils2;
import unnamed.DateTimeUtils;
import unnamed.PhoneUtils;

public class RacingShareActivity extends BaseToolbarActivity implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * 分享使用的数据
     */
    public RacingRecordRank rank;
    /**
     * Both values come only from the launch intent in onCreate and are read in setup, so they must
     * be set before setup runs; deviceName is shown without a null check, while rank is checked.
     */
    public String deviceName;

    // 控件
    public View rootLayout;
    public ImageView headImage;
    public TextView usernameText;
    public TextView deviceNameText;

    public TextView speedTimeText;
    public TextView distanceTimeText;
    public TextView topRateSpeedText;
    public TextView topMaxSpeedText;
    public TextView topDistanceText;

    public ImageView qrCodeImage;

    // 处理异步事件
    public Handler handler;

    // 判断根布局是否已经绘制完成
    public static boolean laidOut = false;

    @Override
    public boolean needEventBus() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_racing_share;
    }

    @Override
    public void bindView() {
        headImage = findViewById(R.id.img_head);
        usernameText = findViewById(R.id.tv_username);
        deviceNameText = findViewById(R.id.tv_device_name);

        qrCodeImage = findViewById(R.id.iv_wechat_qrcode);

        speedTimeText = findViewById(R.id.tv_racing_time_speed);
        topDistanceText = findViewById(R.id.tv_racing_top_distance);
        topMaxSpeedText = findViewById(R.id.tv_racing_top_maxspeed);

        distanceTimeText = findViewById(R.id.tv_racing_time_distance);
        topRateSpeedText = findViewById(R.id.tv_racing_top_rate_speed);
    }

    @Override
    public void onCreate(@Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These extra keys must match the ones written in start; rank is read as a Parcelable, so
        // a missing extra leaves it null and setup skips every record field.
        deviceName = getIntent().getStringExtra("device_name");
        rank = getIntent().getParcelableExtra("device_rank");

        // setup writes to the view fields assigned in bindView, so the views have to be bound
        // before this call; setup also registers the layout listener that later triggers the
        // share.
        setup();

        // laidOut is static, so once any instance has handled a layout pass, later instances skip
        // the loading indicator and never create the handler; their onGlobalLayout shares
        // directly, and the null handler is why onDestroy checks it.
        if (laidOut) {
            return;
        }

        // 等待布局控件显示完成
        showLoading("");
        // Any message hides the loading indicator and captures the card; the only sender is
        // onGlobalLayout, with a 1000 ms delay, so the capture comes at least one second after the
        // first layout pass.
        handler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);

                hideLoading();
                shareRootView();
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (null != handler) {
            // Dropping pending messages keeps the delayed capture from running once the activity
            // is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onGlobalLayout() {
        // The listener removes itself on its first call, so each instance handles one layout pass
        // and shares at most once through this path.
        rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        // The first instance in the process sets laidOut and defers the capture by 1000 ms through
        // the handler; every later instance captures at once.
        if (laidOut) {
            shareRootView();
        } else {
            laidOut = true;

            handler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    /**
     * Looks up background drawables by name through AppUtil, loads the avatar and the QR image,
     * and fills the text fields from rank. The QR image is loaded with memory and disk caching
     * both turned off, so it is fetched again on every open, and the placeholder drawable shows
     * while it loads.
     */
    public final void setup() {
        rootLayout = findViewById(R.id.cl_racing_share_root);
        rootLayout.setBackgroundResource(AppUtil.getDrawableId(this, "img_racing_share_bg"));
        // This registration is what starts the share: onGlobalLayout later captures this same root
        // view.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);

        ImageView racingSpeedImage = findViewById(R.id.iv_racing_share_speed);
        racingSpeedImage.setBackgroundResource(AppUtil.getDrawableId(this, "img_racing_share_bg_speed"));
        ImageView racingDistanceImage = findViewById(R.id.iv_racing_share_distance);
        racingDistanceImage.setBackgroundResource(AppUtil.getDrawableId(this, "img_racing_share_bg_distance"));

        // 个人信息
        ImageLoader.displayImage(this, AppContext.getAccount().getAvatarUrl(), headImage);
        usernameText.setText(getString(R.string.user) + ":" + PhoneUtils.mask(AppContext.getUserId()));
        deviceNameText.setText(deviceName);

        // 记录数据
        LogWrapper.e("RacingShareActivityV2", "竞速---->>> " + rank);
        // Each record is optional: a null speed or distance record leaves its text fields as the
        // layout defines them.
        if (null != rank) {
            RacingRecord record = rank.getSpeedRecord();
            if (record != null) {
                String range = DateTimeUtils.formatSlashDateTimeRange(record.getStartTime(), record.getEndTime()); // 实际使用的时间
                speedTimeText.setText(range);
                // The int cast truncates before formatting, so a rate of 12.9 shows as "12"; the
                // same truncation applies below, where 35.6 km/h max speed would show as "35".
                topRateSpeedText.setText((int) record.getRate() + ""); // 最快前进速度
            }

            record = rank.getDistanceRecord();
            if (record != null) {
                String range = DateTimeUtils.formatSlashDateTimeRange(record.getStartTime(), record.getEndTime()); // 时长
                distanceTimeText.setText(range);
                topMaxSpeedText.setText((int) record.getMaxSpeed() + ""); // 最高速度
                topDistanceText.setText((int) record.getRate() + ""); // 最远距离
            }
        }

        // 二维码
        Glide.with(AppContext.getAppContext())
                .load("http://oss.vendor.example/wechat/subscribe/account.jpg")
                .placeholder(R.drawable.img_subscribe_account)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(qrCodeImage);
    }

    /**
     * 打开分享界面
     *
     * @param context    上下文
     * @param deviceName 设备名称
     * @param rank       竞速成绩
     */
    public static void start(Context context, String deviceName, RacingRecordRank rank) {
        // Static launcher; the extra keys here are the ones onCreate reads, and rank travels as a
        // Parcelable extra.
        Intent intent = new Intent(context, RacingShareActivity.class);
        intent.putExtra("device_name", deviceName);
        intent.putExtra("device_rank", rank);
        context.startActivity(intent);
    }

    /**
     * 分享显示的界面
     */
    public final void shareRootView() {
        try {
            // Captures whatever rootLayout shows right now; any exception from capture or sharing
            // is printed and swallowed, so the activity stays open and nothing is shared.
            Bitmap bitmap = ImageUtils2.captureView(rootLayout);
            String name = "";

            AppUtil.shareBitmapPic(this, bitmap, name);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
