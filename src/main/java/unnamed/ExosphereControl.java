/*
 * Runs a two-page panel with a device page and a DVR page, and an optional step-by-step guide
 * overlay shown over it. The first open() builds both ExosphereFragment pages, wires the tab
 * buttons and the ViewPager, and then posts a handler message. That message animates the root view
 * in, and showMask then decides from the EcologyConfig entries whether the guide appears. After
 * the panel is built, open() only switches the tab, updates the user codes and shows the panel
 * again. The tabs and the pager stay in sync through updateTabs and the page-change listener.
 * close() animates the panel back toward the anchor view and then hides it.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.pelnorex.thinkride.base.BaseFragment;
import com.pelnorex.thinkride.util.LogWrapper;
import com.qmuiteam.qmui.arch.QMUIFragment;
import com.qmuiteam.qmui.arch.QMUIFragmentPagerAdapter;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.home.exosphere.ExosphereFragment;
import com.cytefen.thinkride.http.bean.EcologyConfig;
import com.cytefen.thinkride.util.AppUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ExosphereControl implements View.OnClickListener {
    public FragmentActivity activity;
    /**
     * 0 means nothing is built yet, 1 means building, and 2 means built; open() picks its branch
     * from this, and no code here sets it back to 0.
     */
    public volatile int state = 0; // 状态
    public List<BaseFragment> fragments = new ArrayList<>();
    public TextView deviceButton, dvrButton;
    public ExosphereFragment deviceFragment, dvrFragment;
    public View maskingOut;
    public ImageView tipImage, stepThreeImage;
    public FrameLayout tipLayout;
    public ViewPager viewPager;
    public View maskView;
    public TextView descText, nextButton;
    public FrameLayout stepTwoLayout;
    /**
     * A 1-based index into descriptions; applyConfigs resets it to 1 and onClick advances it.
     */
    public int currentStep = 1;
    /**
     * Replaced by descriptions.length only when the guide is actually shown.
     */
    public int totalSteps = 3;

    /**
     * Holds the guide texts, one per step; it is replaced by the parsed JSON array in
     * applyConfigs.
     */
    public String[] descriptions = new String[3];

    /**
     * true selects pager page 0 (device) and false selects page 1 (DVR).
     */
    public boolean selectDevice = true;
    /**
     * Becomes true when the open animation ends; it is cleared when a show message runs and when
     * the close animation ends.
     */
    public boolean shown = false;
    /**
     * Runs on the main looper. Message what 1 carries the showTip flag as a Boolean in obj.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 1:
                    // The root view was left INVISIBLE by open(). It is made visible just before
                    // the open animation, and shown stays false until that animation finishes.
                    rootView.setVisibility(View.VISIBLE);
                    shown = false; // 先隐藏
                    Boolean show = (Boolean) msg.obj;
                    moveRootToAnchor(show);
                    break;
            }
        }
    };

    public View anchorView; // 锚定View
    public View rootView; // Exosphere
    /**
     * The pending fields are stored by setPendingArgs, cleared at the start of open, and replayed
     * by reopenPending. They are boxed so that null can mean "no request".
     */
    public View pendingView;
    public Boolean pendingShowTip, pendingSelectDevice;
    public String pendingDeviceId, pendingDvrId;

    public List<EcologyConfig> configs;

    /**
     * The platform's medium animation duration, read on the first open and used for both the open
     * and close animations.
     */
    public int animTime;


    public ExosphereControl(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * setCurrentItem fires onPageSelected, which calls updateTabs and then this method again. The
     * second call asks for the page that is already current, so the chain stops there.
     */
    public void selectPage(boolean selectDevice) {
        this.selectDevice = selectDevice;
        viewPager.setCurrentItem(selectDevice ? 0 : 1);
    }

    public List<EcologyConfig> getConfigs() {
        return configs;
    }

    public void setConfigs(List<EcologyConfig> configs) {
        this.configs = configs;
    }

    /**
     * Tabs are matched by view identity. A view that is neither button deselects both tabs, and
     * because isDevice is then false, the pager moves to the DVR page.
     */
    public final void updateTabs(View view) {
        boolean isDevice = deviceButton == view;
        deviceButton.setSelected(isDevice);
        deviceButton.setTextColor(ContextCompat.getColor(activity, isDevice ? R.color.white : R.color.text_color_exosphere_unselected));
        deviceButton.setBackground(isDevice ? ContextCompat.getDrawable(activity, R.drawable.bg_exosphere_switch_selected) : null);

        boolean isDvr = dvrButton == view;
        dvrButton.setSelected(isDvr);
        dvrButton.setTextColor(ContextCompat.getColor(activity, isDvr ? R.color.white : R.color.text_color_exosphere_unselected));
        dvrButton.setBackground(isDvr ? ContextCompat.getDrawable(activity, R.drawable.bg_exosphere_switch_selected) : null);

        selectPage(isDevice);
    }

    /**
     * Only records the request; nothing opens until reopenPending is called.
     */
    public void setPendingArgs(View anchor, boolean selectDevice, boolean showTip, String deviceId, String dvrId) {
        this.pendingView = anchor;
        this.pendingShowTip = showTip;
        this.pendingSelectDevice = selectDevice;
        this.pendingDeviceId = deviceId;
        this.pendingDvrId = dvrId;
    }

    public void open(View anchorView, boolean selectDevice, boolean showTip, String deviceUserCode, String dvrUserCode) {
        // Pending arguments are cleared first, so a later reopenPending does not repeat a request
        // that this call already served.
        pendingView = null;
        pendingSelectDevice = null;
        pendingShowTip = null;
        pendingDeviceId = null;
        pendingDvrId = null;
        EventTracker.track("exosphere_inlet");
        if (state == 0) {
            state = 1;
            this.anchorView = anchorView;
            // The two pages differ only by their user code and the type argument, 1 or 2.
            deviceFragment = ExosphereFragment.newInstance(deviceUserCode, 1);
            dvrFragment = ExosphereFragment.newInstance(dvrUserCode, 2);
            // The list is filled only on the state 0 path, so it holds exactly these two pages.
            fragments.add(deviceFragment);
            fragments.add(dvrFragment);
            rootView = activity.findViewById(R.id.cl_exosphere_root);
            animTime = activity.getResources().getInteger(android.R.integer.config_mediumAnimTime);
            deviceButton = rootView.findViewById(R.id.btn_exosphere_device);
            dvrButton = rootView.findViewById(R.id.btn_exosphere_dvr);
            viewPager = rootView.findViewById(R.id.vp_exosphere_viewpager);
            // With two pages, a limit of 1 keeps both fragments alive while the user switches
            // between them.
            viewPager.setOffscreenPageLimit(1);
            deviceButton.setOnClickListener(this);
            dvrButton.setOnClickListener(this);
            deviceButton.setSelected(true);
            // The adapter must be in place before updateTabs moves the pager to page 1.
            setupPager();
            updateTabs(selectDevice ? deviceButton : dvrButton);
            ImageButton exosphereClose = rootView.findViewById(R.id.iv_exosphere_close);
            exosphereClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The Glide memory cache is cleared on every click of the close button.
                    Glide.get(activity).clearMemory();
                    // While the close animation runs, a second click hides the root at once
                    // instead of starting another animation; onCloseAnimEnd still runs when that
                    // animation ends.
                    if (closing) {
                        LogWrapper.e("ExosphereControl", "closing::" + rootView.getVisibility());
                        if (rootView.getVisibility() != View.GONE) rootView.setVisibility(View.GONE);
                        return;
                    }
                    close(null);
                }
            });
            // INVISIBLE keeps the view in layout, so it has its position when the delayed show
            // message animates it.
            rootView.setVisibility(View.INVISIBLE);
            shown = false;
            state = 2; // 完成初始化
            showDelayed(showTip, 10); // 延迟一段时间显示
        } else if (state == 1) {
            LogWrapper.e("ExosphereControl", "处于初始化中...");
        } else {
            // On an already built panel, the tabs are touched only when the requested page differs
            // from the current one.
            if (this.selectDevice != selectDevice) {
                updateTabs(selectDevice ? deviceButton : dvrButton);
            }
            deviceFragment.setUserCode(deviceUserCode);
            dvrFragment.setUserCode(dvrUserCode);
            // Even with a delay of 0, showing goes through the handler, so it runs after the
            // current main-thread message.
            showDelayed(showTip, 0);
        }
    }

    public final void showDelayed(boolean showTip, int delay) {
        LogWrapper.e("ExosphereControl", "showExosphere=====>>>> " + showTip + " - " + delay);
        LedLogger.log("LED:BLE:showExosphere=====>>>> " + showTip + " - " + delay);
        // Only the latest show request survives. For example, two open calls within 10 ms produce
        // one animation, using the second call's showTip.
        handler.removeMessages(1);
        Message msg = handler.obtainMessage(1);
        msg.obj = showTip;
        handler.sendMessageDelayed(msg, delay);
    }

    public final void moveRootToAnchor(boolean show) {
        // The panel animates in from its current left edge at y 0, and the tip step starts when
        // the animation ends.
        ExosphereAnimator.animateOpen(rootView).from(new Point(rootView.getLeft(), 0)).duration(animTime).start(() -> showAfterAnim(show));
    }

    public final void showAfterAnim(boolean showTip) {
        shown = true;
        showMask(showTip);
    }

    /**
     * The ViewStub removes itself when inflated, so maskView is cached and inflated only once. Its
     * child views are looked up again on every call.
     */
    public final void showMask(boolean show) {
        if (show) {
            if (maskView == null) {
                ViewStub stub = activity.findViewById(R.id.v_exosphere_mask);
                maskView = stub.inflate();
            }

            tipLayout = maskView.findViewById(R.id.ll_exosphere_tip);
            tipImage = maskView.findViewById(R.id.iv_exosphere_tip);
            tipImage.setImageResource(AppUtil.getDrawableId(activity, "ic_exosphere_tip_a"));
            maskingOut = maskView.findViewById(R.id.v_exosphere_masking_out);
            descText = maskView.findViewById(R.id.tv_exosphere_desc);
            nextButton = maskView.findViewById(R.id.tv_exosphere_next);
            stepTwoLayout = maskView.findViewById(R.id.fl_exosphere_step_two);
            stepThreeImage = maskView.findViewById(R.id.iv_exosphere_tip_step_three);
            stepThreeImage.setImageResource(AppUtil.getDrawableId(activity, "ic_exosphere_c"));
            nextButton.setOnClickListener(this);
            // The runnable refreshes both pages and runs only when no guide is shown; otherwise
            // the refresh waits until the last guide step is finished in onClick.
            applyConfigs(selectDevice, new Runnable() {
                @Override
                public void run() {
                    deviceFragment.refreshView();
                    dvrFragment.refreshView();
                }
            });
        } else {
            // With no tip requested, both pages refresh straight away.
            deviceFragment.refreshView();
            dvrFragment.refreshView();
        }
    }

    /**
     * For the device page, type 2 is the show flag ("1" means show) and type 4 is a JSON array of
     * step texts; for the DVR page, types 3 and 5 play the same roles. Later entries override
     * earlier ones, and an empty type 4 or 5 value clears any text found before it.
     */
    public final void applyConfigs(boolean device, Runnable runnable) {

        // Without configs the overlay is hidden and the pages refresh immediately.
        if (configs == null) {
            LogWrapper.e("ExosphereControl", "配置数据为空::");
            setMaskVisible(false);
            runnable.run();
            return;
        }

        boolean show = false;
        String descninfo = null;
        currentStep = 1;

        for (EcologyConfig config : configs) {
            LogWrapper.e("ExosphereControl", "EcologyConfig::" + config);
            if (device) { // 设备
                if (config.getType() == 2) { // show flag
                    show = TextUtils.equals("1", config.getValue());
                }
                if (config.getType() == 4) { // description list
                    if (TextUtils.isEmpty(config.getValue())) {
                        descninfo = null;
                        continue;
                    }
                    descninfo = config.getValue();
                }
            } else { // 记录仪
                if (config.getType() == 3) { // show flag
                    show = TextUtils.equals("1", config.getValue());
                }
                if (config.getType() == 5) { // description list
                    if (TextUtils.isEmpty(config.getValue())) {
                        descninfo = null;
                        continue;
                    }
                    descninfo = config.getValue();
                }
            }
        }

        try {
            // Even when the flag is "1", there is no guide without description text.
            if (TextUtils.isEmpty(descninfo)) {
                show = false;
            } else {
                JSONArray jsonArray = new JSONArray(descninfo);
                // For example, ["a","b","c"] gives a three-element array, and totalSteps becomes 3
                // below.
                descriptions = new String[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    descriptions[i] = jsonArray.getString(i);
                }
            }
        } catch (
                JSONException e) {
            // If the text is not a JSON array, descriptions keeps its previous value and show
            // keeps the flag's value.
            e.printStackTrace();
        }

        LogWrapper.e("ExosphereControl", "showMask::" + show + " - " + device + " - " + Arrays.toString(descriptions) + " data::" + descninfo);
        // An empty array fails this check, so the guide stays hidden.
        if (descriptions != null && descriptions.length > 0 && show) {
            // The first step always shows descriptions[0].
            setMaskVisible(true);
            totalSteps = descriptions.length;
            descText.setText(descriptions[0]);
            // The step counter sits in full-width parentheses after the "next" text, for example
            // (1/3) on the first step.
            nextButton.setText(StringResUtil.getString(activity, R.string.viewpage_next) + "（" + currentStep + "/" + totalSteps + "）");
        } else {
            // When no guide is shown, the pages refresh right away instead of when the guide ends.
            setMaskVisible(false);
            runnable.run();
        }
    }

    public final void setupPager() {
        // The adapter serves the same two fragment objects held in fragments, rather than creating
        // new ones.
        viewPager.setAdapter(new QMUIFragmentPagerAdapter(activity.getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public QMUIFragment createFragment(int position) {
                return fragments.get(position);
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A swipe updates the tabs to match the page it lands on.
                boolean isDevice = position == 0;
                updateTabs(isDevice ? deviceButton : dvrButton);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * true from close() until onCloseAnimEnd runs; the close button reads it.
     */
    public boolean closing = false;

    // 关闭扎球回调
    public void close(Runnable closeCallback) {
        closing = true;
        // Posts a MessageEvent carrying 423 to the default EventBus before the animation starts.
        EventBus.getDefault().post(new MessageEvent(423));
        // Animates the panel toward the anchor view it was opened from.
        ExosphereAnimator.animateClose(rootView).duration(animTime).toward(anchorView).start(() -> onCloseAnimEnd(closeCallback));
    }

    public final void onCloseAnimEnd(Runnable closeCallback) {
        LogWrapper.e("ExosphereControl", "anim close");
        shown = false;
        closing = false;
        rootView.setVisibility(View.GONE);
        // The callback runs last, after the flags are reset and the root is GONE.
        if (closeCallback != null) closeCallback.run();
    }


    @Override
    public void onClick(View v) {
        if (v == deviceButton) { // 点击设备
            // A click on a tab that is already selected does nothing.
            if (!deviceButton.isSelected()) {
                updateTabs(v);
            }
        } else if (v == dvrButton) { // 点击DVR
            if (!dvrButton.isSelected()) {
                updateTabs(v);
            }
        } else if (v == nextButton) {
            // Finishing the last step hides every overlay piece, refreshes both pages and detaches
            // maskView from its parent.
            if (currentStep == totalSteps) {
                maskingOut.setVisibility(View.GONE);
                tipLayout.setVisibility(View.GONE);
                stepThreeImage.setVisibility(View.GONE);
                deviceFragment.refreshView();
                dvrFragment.refreshView();
                ((ViewGroup) maskView.getParent()).removeView(maskView);
                return;
            }
            currentStep++;
            // On the last step the button shows the completion text, the step-three image replaces
            // the tip image, and the step-two layout is hidden.
            if (currentStep == totalSteps) {
                nextButton.setText(StringResUtil.getString(activity, R.string.viewpage_comp));
                int defHP = activity.getResources().getDimensionPixelOffset(R.dimen.sqdp_4);
                int defVP = activity.getResources().getDimensionPixelOffset(R.dimen.sqdp_31);
                // sqdp_31 becomes the left and right padding, and sqdp_4 the top and bottom
                // padding.
                nextButton.setPadding(defVP, defHP, defVP, defHP);
                tipImage.setVisibility(View.GONE);
                stepThreeImage.setVisibility(View.VISIBLE);
                stepTwoLayout.setVisibility(View.GONE);

                ConstraintLayout.LayoutParams tiplayoutParams = (ConstraintLayout.LayoutParams) tipLayout.getLayoutParams();

                // The tip text is lifted above the step-three image by that image's height plus
                // sqdp_126.
                tiplayoutParams.bottomMargin = stepThreeImage.getHeight() + activity.getResources().getDimensionPixelOffset(R.dimen.sqdp_126);
            } else {
                nextButton.setText(StringResUtil.getString(activity, R.string.viewpage_next) + "（" + currentStep + "/" + totalSteps + "）");
            }

            // Steps are 1-based, so step 2 shows descriptions[1].
            descText.setText(descriptions[currentStep - 1]);
            // Step 2 dims the tip image to 30% and widens the step-two frame to the tip image's
            // width, plus the step-three image's height, plus sqdp_18.
            if (currentStep == 2) {
                tipImage.setAlpha(0.3f);
                stepTwoLayout.setVisibility((View.VISIBLE));
                tipImage.setImageResource(AppUtil.getDrawableId(activity, "ic_exosphere_b"));
                ViewGroup.LayoutParams layoutParams = stepTwoLayout.getLayoutParams();
                layoutParams.width = tipImage.getWidth() + stepThreeImage.getHeight() + activity.getResources().getDimensionPixelOffset(R.dimen.sqdp_18);
            } else {
                stepTwoLayout.setVisibility((View.GONE));
            }
        }
    }

    public boolean isShown() {
        return shown;
    }

    public void reopenPending() {
        // pendingSelectDevice and pendingShowTip are set together with pendingView, so they are
        // non-null whenever this check passes.
        if (pendingView == null) return;
        open(pendingView, pendingSelectDevice, pendingShowTip, pendingDeviceId, pendingDvrId);
    }


    /**
     * The three overlay views always switch together, and showMask must have looked them up first.
     */
    public final void setMaskVisible(boolean show) {
        if (show) {
            tipLayout.setVisibility(View.VISIBLE);
            maskingOut.setVisibility(View.VISIBLE);
            tipImage.setVisibility(View.VISIBLE);
        } else {
            tipLayout.setVisibility(View.GONE);
            maskingOut.setVisibility(View.GONE);
            tipImage.setVisibility(View.GONE);
        }
    }
}
