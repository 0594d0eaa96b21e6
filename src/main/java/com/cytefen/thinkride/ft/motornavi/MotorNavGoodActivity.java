/*
 * Shows the motorcycle navigation purchase screen, with a fixed grid of feature tiles, a list of
 * goods to buy, an agreement checkbox, and pay and trial buttons. onCreate builds the views and
 * asks the presenter for goods. onGoodsLoaded then preselects a good and calls submitOrder, which
 * asks the presenter for the pay state for that good and the connected device. updatePayState
 * takes that answer and decides whether the checkbox and pay button can be used and what the
 * button says. selectedGood is the state shared by the goods list, the pay button and the order
 * query; event 408 re-runs the query.
 */
package com.cytefen.thinkride.ft.motornavi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Pair;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.pelnorex.thinkride.base.BaseToolbarActivity;
import com.pelnorex.thinkride.util.LogWrapper;
import com.google.gson.Gson;
import com.lorrilin.data.entity.mall.MotorNavGoods;
import com.cytefen.thinkride.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.DialogHelper;
import unnamed.StringResUtil;
import unnamed.MessageEvent;
import unnamed.DialogUtils;
import unnamed.ActivityStyleUtil;
import unnamed.ConnectHelper;
import unnamed.MotorNavGoodPresenter;
import unnamed.SqDevice;
import org.greenrobot.eventbus.EventBus;
import unnamed.GlobalData;
import unnamed.ToastUtil;
import org.greenrobot.eventbus.Subscribe;
import unnamed.BannerHelper;

public class MotorNavGoodActivity extends BaseToolbarActivity<MotorNavGoodPresenter> {

    /**
     * Starts with type -1, so onGoodsLoaded keeps the first good selected instead of searching for
     * a matching type.
     */
    public static void start(Context context) {
        start(context, -1);
    }

    public RecyclerView funcRecyclerView;
    public MotorNavFuncAdapter funcAdapter;
    public List<Pair<Integer, String>> funcItems;

    /**
     * Good type to preselect, read from the launch intent's "type" extra; -1 means no preference.
     */
    public int navType = -1;


    public RecyclerView goodRecyclerView;
    public MotorNavGoodAdapter goodAdapter;
    public List<MotorNavGoods> goods;
    /**
     * The good that the pay button, submitOrder and the item clicks all work on; it stays null
     * until goods load, and while it is null neither paying nor the pay state query does anything.
     */
    public MotorNavGoods selectedGood;
    public CheckBox purchaseStatementCheckBox;
    public TextView purchaseStatementText;
    public Button payButton;
    public Button trialButton;

    /**
     * The pay button is enabled only when a good is selected and the agreement box is checked; the
     * checkbox listener and updatePayState both route through here.
     */
    public final void updatePayButton() {
        if (selectedGood == null) {
            payButton.setEnabled(false);
            return;
        }
        payButton.setEnabled(purchaseStatementCheckBox.isChecked());
    }

    @Override
    public boolean needEventBus() {
        return true;
    }

    @Override
    public void bindView() {
        ((TextView) findViewById(R.id.tv_motor_trial)).setText(StringResUtil.getText(this, R.string.motor_nav_on_trial));
        funcRecyclerView = findViewById(R.id.recycler_view);
        goodRecyclerView = findViewById(R.id.recycler_view_good);
        purchaseStatementCheckBox = findViewById(R.id.cb_purchase_statement);
        purchaseStatementText = findViewById(R.id.tv_purchase_statement);
        payButton = findViewById(R.id.bt_pay_start);
        trialButton = findViewById(R.id.bt_trial);
        // Both buttons share the activity's onClick, which tells them apart by view id.
        payButton.setOnClickListener(this);
        trialButton.setOnClickListener(this);

        // 初始时禁用支付按钮
        payButton.setEnabled(false);

        // Every check change re-evaluates the pay button, so unchecking the box disables it again.
        purchaseStatementCheckBox.setOnCheckedChangeListener(this::onPurchaseCheckedChanged);
        // 设置可点击的文本
        setupAgreementText();
    }

    @Override
    public MotorNavGoodPresenter setPresenter() {
        return new MotorNavGoodPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_motor_navi_good;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.bt_pay_start) {
            if (selectedGood != null) {
                // The selected good is serialized to JSON and passed with code 1 to the payment
                // helper; a click with no selection does nothing.
                String content = new Gson().toJson(selectedGood);
                BannerHelper.getInstance().startPay(this, 1, content);

            }
        } else if (i == R.id.bt_trial) {
            // The dialog's result goes to onTrialConfirmed, which acts only on the value 1.
            DialogHelper.showTipDialogWithButtons(this, "", getString(R.string.open_trial_content), getString(R.string.cancel), getString(R.string.motor_nav_open), this::onTrialConfirmed);
        }
    }

    @Override
    public void onCreate(@Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setup must run before loading, so that navType is read and both lists have layout
        // managers by the time onGoodsLoaded sets the goods adapter.
        setup();
        // The spinner stays up until onGoodsLoaded fails or updatePayState runs.
        showLoading();
        mPresenter.loadGoods();
    }

    /**
     * 设置可点击的文本，分别设置购买说明和免责申明的点击效果
     */
    public final void setupAgreementText() {
        // The two link phrases are appended after the lead-in text, and their ranges are found
        // again with indexOf. indexOf returns the first match, so if a phrase's text also occurs
        // earlier in the string, its spans land on that earlier copy.
        String fullText = getString(R.string.read_and_agree) + getString(R.string.purchase_instructions) + getString(R.string.motor_nav_disclaimer);
        String purchaseInstructions = getString(R.string.purchase_instructions);
        String disclaimer = getString(R.string.motor_nav_disclaimer);

        int purchaseStart = fullText.indexOf(purchaseInstructions);
        int purchaseEnd = purchaseStart + purchaseInstructions.length();
        int disclaimerStart = fullText.indexOf(disclaimer);
        int disclaimerEnd = disclaimerStart + disclaimer.length();

        SpannableString spannableString = new SpannableString(fullText);

        // 设置购买说明的点击效果
        spannableString.setSpan(
            new ForegroundColorSpan(ContextCompat.getColor(this, R.color.link_color)),
            purchaseStart, purchaseEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // This span only receives taps because a LinkMovementMethod is set on the TextView below;
        // tapping passes 30 to GlobalData.openProtocol.
        spannableString.setSpan(
            new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    GlobalData.openProtocol(getContext(), 30, null, false, null);
                }
            }, purchaseStart, purchaseEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        // 设置下划线并去掉
        spannableString.setSpan(
            new UnderlineSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    // ClickableSpan's default drawing underlines its text, and this span covers
                    // the same range. It repaints the range in the link color with the underline
                    // turned off, so the phrase looks colored but not underlined.
                    super.updateDrawState(ds);
                    ds.setColor(ContextCompat.getColor(MotorNavGoodActivity.this, R.color.link_color));
                    ds.setUnderlineText(false);
                }
            }, purchaseStart, purchaseEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        // 设置免责申明的点击效果
        spannableString.setSpan(
            new ForegroundColorSpan(getContext().getResources().getColor(R.color.link_color)),
            disclaimerStart, disclaimerEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Handled the same way as the purchase link, but tapping passes 31 to openProtocol.
        spannableString.setSpan(
            new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    GlobalData.openProtocol(getContext(), 31, null, false, null);
                }
            }, disclaimerStart, disclaimerEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        // 设置下划线并去掉
        spannableString.setSpan(
            new UnderlineSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(ContextCompat.getColor(MotorNavGoodActivity.this, R.color.link_color));
                    ds.setUnderlineText(false);
                }
            }, disclaimerStart, disclaimerEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        purchaseStatementText.setText(spannableString);
        // 启用文字的点击效果
        purchaseStatementText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume rather than once in onCreate, so the style is applied again each
        // time the screen returns to the foreground.
        ActivityStyleUtil.applyStyle(this, false);
    }



    /**
     * 初始化界面
     */
    public final void setup() {
        if (getIntent() != null) {
            // A missing extra also gives -1, the same as a launch with no preference.
            navType = getIntent().getIntExtra("type", -1);
        }

        tvTitle.setText(R.string.motorcycle_navi);
        toolbar.setNavigationIcon(R.drawable.sq_icon_back_light);
        toolbar.inflateMenu(R.menu.menu_help_white);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int itemId = item.getItemId();
                if (itemId == R.id.menu_help) {
                    // The help item passes 29 to openProtocol; returning false reports the click
                    // as not consumed.
                    GlobalData.openProtocol(getContext(), 29, null, false, null);
                }
                return false;
            }
        });

        // Five tiles; their order must match FuncSpanSizeLookup, which sizes items by position
        // only.
        funcItems = new ArrayList<>();
        funcItems.add(new Pair<>(R.drawable.img_motor_navi_func_0, getString(R.string.motor_navi_func_0)));
        funcItems.add(new Pair<>(R.drawable.img_motor_navi_func_1, getString(R.string.motor_navi_func_1)));
        funcItems.add(new Pair<>(R.drawable.img_motor_navi_func_2, getString(R.string.motor_navi_func_2)));
        funcItems.add(new Pair<>(R.drawable.img_motor_navi_func_3, getString(R.string.motor_navi_func_3)));
        funcItems.add(new Pair<>(R.drawable.img_motor_navi_func_6, getString(R.string.motor_navi_func_6)));

        // 设置网格布局管理器
        GridLayoutManager layoutManager = new GridLayoutManager(this, 6, GridLayoutManager.VERTICAL, false);
        // With six spans per row, positions 0 to 2 take 2 spans each and fill row one, and
        // positions 3 and 4 take 3 spans each and fill row two.
        layoutManager.setSpanSizeLookup(new FuncSpanSizeLookup(layoutManager.getSpanCount()));
        funcRecyclerView.setLayoutManager(layoutManager);

        // 设置适配器
        funcAdapter = new MotorNavFuncAdapter(this, R.layout.adapter_motor_navi_func_item, funcItems);
        funcRecyclerView.setAdapter(funcAdapter);

        // 设置网格布局管理器
        goodRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
    }

    /**
     * When b is true, the checkbox is enabled, the pay button follows updatePayButton and shows
     * the pay label. When b is false, both are disabled: with b1 true and an unsupported account,
     * the tip dialog is shown and the pay label is kept; in every other false case the button
     * reads purchased.
     */
    public void updatePayState(boolean b, boolean b1) {
        // Ends the loading started in onCreate.
        hideLoading();
        purchaseStatementCheckBox.setEnabled(b);
        if (b) {
            updatePayButton();
        } else {
            payButton.setEnabled(b);
        }
        if (!b) {
            if (b1) {
                if (GlobalData.getAccount().isNotSupported()) {
                    showNotSupportDialog();
                    payButton.setText(getString(R.string.motor_nav_pay_ensure));
                } else {
                    payButton.setText(getString(R.string.purchased));
                }
            } else {
                payButton.setText(getString(R.string.purchased));
            }
        } else {
            payButton.setText(getString(R.string.motor_nav_pay_ensure));
        }
    }


    /**
     * The type extra becomes navType in setup and chooses which good onGoodsLoaded preselects.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, MotorNavGoodActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    // GridLayoutManager.SpanSizeLookup实现类
    public class FuncSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
        public final int spanCount;

        public FuncSpanSizeLookup(int spanCount) {
            this.spanCount = spanCount;
        }

        @Override
        public int getSpanSize(int position) {
            // 对于前3个位置，每个占2个span
            if (position < 3) {
                return 2;
            }
            // 其余位置每个占3个span
            else {
                return 3;
            }
        }
    }

    private void onPurchaseCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        updatePayButton();
    }

    private void onTrialConfirmed(Integer n) {
        // Only 1 opens the trial; any other value does nothing.
        switch (n) {
            case 1:
                mPresenter.openTrial();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Delivered on the main thread; only code 408 is handled, and it re-runs the pay state
        // query for the current good.
        switch (event.getCode()) {
            case 408:
                submitOrder();

                break;
        }
    }

    public final void submitOrder() {
        if (selectedGood == null) {
            return;
        }
        // With no connected device, the query sends an empty string instead of the device's getUc
        // value.
        SqDevice device = ConnectHelper.getInstance().getCurrentDevice();
        String deviceMac = "";
        if (device != null) {
            deviceMac = device.getUc();
        }
        mPresenter.queryPayState(deviceMac, selectedGood.getSkuName(), selectedGood.getCate());
    }

    public void onGoodsLoaded(List<MotorNavGoods> list) {
        // A null or empty list ends loading with a network error toast and leaves selectedGood
        // null, so paying stays unavailable.
        if (list == null || list.size() == 0) {
            hideLoading();
            ToastUtil.show(this, R.string.network_error);
            return;
        }
        goods = list;
        goodAdapter = new MotorNavGoodAdapter(this, R.layout.adapter_motor_nav_good_item, goods);
        // A tap moves only the highlight and selectedGood; the pay state and the pay button are
        // left as they are.
        goodAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                goodAdapter.setSelectedPosition(position);
                selectedGood = list.get(position);
            }
        });
        goodRecyclerView.setAdapter(goodAdapter);


        // The first good is the default. When navType is set, the first good with a matching type
        // wins: navType 2 with types [1, 2, 2] gives position 1, and no match leaves position 0.
        int position = 0;
        if (navType != -1) {
            for (int i = 0; i < goods.size(); i++) {
                MotorNavGoods good = goods.get(i);
                if (good.getType() == navType) {
                    position = i;
                    break;
                }
            }
        }
        LogWrapper.e("MotorNavGoodActivity", "导航套餐：" + list + " - " + position + " - " + navType);
        selectedGood = list.get(position);
        goodAdapter.setSelectedPosition(position);

        // The list element itself can be null; in that case loading ends with an error toast,
        // otherwise the pay state is queried for it right away.
        if (selectedGood == null) {
            hideLoading();
            ToastUtil.show(this, R.string.network_error);
        } else {
            submitOrder();
        }
    }

    public void onOpenNavResult(boolean b) {
        if (b) {
            // Posts 403 before opening the result screen with 0, an empty string and 0f.
            EventBus.getDefault().post(new MessageEvent(403));
            PayResultActivity.launch(MotorNavGoodActivity.this, 0, "", 0f);
        } else {
            showToast(getString(R.string.open_nav_failed));
        }
    }

    /**
     * Shown from updatePayState when the account reports it is not supported; the dialog has an
     * empty title and a single button with no callback.
     */
    public final void showNotSupportDialog() {
        DialogUtils.showTipWithTitle(
            this, "",
            getString(R.string.motor_nav_not_support_tip),
            getString(R.string.understood),
            null
        );
    }
}
