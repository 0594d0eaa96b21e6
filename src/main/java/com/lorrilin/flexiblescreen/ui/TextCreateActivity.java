/*
 * Lets the user type text, colour and embolden it, and preview it on a ColorDoodleView grid with
 * one of five display effects. Text becomes a list of StyledText cells, one per character, which
 * refreshDoodle renders to a colour matrix. animHandler then loops on message 1, shifting the grid
 * each frame or, in mode 4, showing two characters at a time. Saving renders the frames to a
 * normal GIF and a 320×320 GIF, fetches an OSS secret, uploads both GIFs in turn through
 * UploadCallback.ForText and PostUploadTask, and finally submits the URLs through the presenter. A
 * failed step re-enables the save button and may offer a retry dialog.
 */
package com.lorrilin.flexiblescreen.ui;

import org.greenrobot.eventbus.EventBus;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.pelnorex.thinkride.base.BaseProActivity;
import com.pelnorex.thinkride.util.LogWrapper;
import com.lorrilin.data.entity.OSSSecret;
import com.lorrilin.data.entity.mall.SignalImage;
import com.lorrilin.flexiblescreen.mvp.FlexScreenContract;
import com.lorrilin.flexiblescreen.mvp.FlexScreenPresenter;
import com.lorrilin.flexiblescreen.view.ColorDoodleView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import unnamed.AppManager;
import unnamed.AppResources;
import unnamed.BitmapUtil;
import unnamed.ChineseInputFilter;
import unnamed.ColorPalette;
import unnamed.ColorToningDialog;
import unnamed.ColorUtil;
import unnamed.DialogHelper;
import unnamed.DisplayType;
import unnamed.EventDispatcher;
import unnamed.EventMessage;
import unnamed.FontRenderer;
import unnamed.GifUtil;
import unnamed.OssClient;
import unnamed.OssUploader;
import unnamed.R;
import unnamed.ResultCallback2;
import unnamed.ScreenConfig;
import unnamed.ScreenDataConverter;
import unnamed.ScreenFactory;
import unnamed.SignalTypeMapper;
import unnamed.StyledText;
import unnamed.ToastUtil;
import unnamed.BackgroundRunner;

/**
 * 制作文字内容
 */
public class TextCreateActivity extends BaseProActivity<FlexScreenPresenter> implements FlexScreenContract.View2, ViewTreeObserver.OnGlobalLayoutListener {

    // 控件
    public HorizontalScrollView scrollView; // 滚动视图
    /**
     * Preview grid. layoutDoodle sets its size, offset and column count, and refreshDoodle or
     * playNextChunk sets its pixels.
     */
    public ColorDoodleView doodleView; // 涂鸦视图
    public ImageButton switchButton; //  文字粗细
    public LinearLayout randomColorLayout; // 随机颜色
    public LinearLayout toningLayout; // 调色板
    public ImageView colorPickView; // 颜色指示
    public ImageButton effectLeftButton; // 向左滚动
    public ImageButton effectRightButton; // 向右滚动
    public ImageButton effectTopButton; // 向上滚动
    public ImageButton effectBottomButton; // 向下滚动
    public ImageButton effectAlphaButton; // 渐变
    public Button saveButton; // 保存
    public EditText inputText; // 输入框
    public ImageButton inputDoneButton; // 输入完毕
    public RadioGroup speedGroup;

    /**
     * Created lazily by getOssClient from the first secret it receives and reused for every later
     * upload.
     */
    public OssClient ossClient;

    /**
     * Current committed text. It starts empty rather than null because buildCells, save and
     * playNextChunk call its length or isEmpty.
     */
    public String text ="";
    /**
     * Set by save; local path of the normal GIF, which is uploaded first.
     */
    public String gifPath;
    /**
     * Set by save; local path of the 320×320 GIF, which PostUploadTask uploads once the first
     * upload returns a URL.
     */
    public String hdGifPath;

    /**
     * Read from the "signal" extra in onCreate (0 when absent) and passed unchanged to
     * submitSceneUpdate.
     */
    public int signalType;
    /**
     * Existing item being edited, or null for new text. When set, it seeds the text, effect,
     * colour and speed and supplies the id sent on submit.
     */
    public SignalImage signalImage;

    // 展示方式 0 - 向左移动 1 - 向右移动 2 - 向上移动 3 - 向下移动 4 - 渐变
    @DisplayType
    public int displayType = 0;
    // 渐变模式下当前显示的字符分组序号（每组两个字符）
    public int scrollIndex = 0;
    /**
     * Colour given to newly built cells. save resets it to the first cell's colour before
     * submitting.
     */
    public int textColor = Color.WHITE;

    /**
     * One cell per character of text. It is null until first built, and several methods build it
     * lazily.
     */
    public List<StyledText> textCells;
    /**
     * Created in onCreate after super.onCreate and passed to every matrix and frame render.
     */
    public FontRenderer palette;


    /**
     * Animation loop: each message 1 does one step and reposts itself. At most one loop runs
     * because setEffect removes message 1 before sending a new one.
     */
    @SuppressLint("HandlerLeak")
    public Handler animHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 1) {
                // Mode 4 swaps in the next two-character chunk every 3000 ms instead of shifting
                // the grid.
                if (displayType == 4) {
                    playNextChunk();
                    sendEmptyMessageDelayed(1, 3000);
                    return;
                }
                System.currentTimeMillis();
                animateFrame();
                System.currentTimeMillis();
                // The delay is read on every tick, so a speed change applies from the next frame;
                // level 3, for example, gives 96 ms per shift.
                sendEmptyMessageDelayed(1, getSpeedDelayMs());
            }
        }
    };

    public final int getScreenWidth() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    /**
     * Opens the editor for new text. signalImage stays null, so initView starts from empty text
     * and effect 0.
     */
    public static void start(Context context, int type) {
        startWithSignal(context, type, null);
    }

    /**
     * Both extras are read back in onCreate; a null signalImage means a new item.
     */
    public static void startWithSignal(Context context, int type, SignalImage signalImage) {
        Intent intent = new Intent(context, TextCreateActivity.class);
        intent.putExtra("signal", type);
        intent.putExtra("signal_image", signalImage);
        context.startActivity(intent);
    }

    /**
     * Only logs. The handler picks up the new level by itself through getSpeedDelayMs.
     */
    private void onSpeedChanged(RadioGroup group, int checkedId) {
        int level = getSpeedLevel();
        LogWrapper.e(TAG, "speed level::" + level);
    }

    /**
     * Maps speed levels 1–5 to 32, 64, 96, 128 or 160 ms per frame. Returns 32 while speedGroup
     * has not been looked up, since getSpeedLevel would fail on null.
     */
    public final int getSpeedDelayMs() {
        if (speedGroup == null) {
            return 32;
        }
        return switch (getSpeedLevel()) {
            case 1 -> 32;
            case 2 -> 64;
            case 3 -> 96;
            case 4 -> 128;
            case 5 -> 160;
            default -> 32;
        };
    }

    /**
     * Runs 300 ms after initView when text was preloaded. It builds the cells, draws them, then
     * starts the stored effect after another 500 ms.
     */
    private void initCells() {
        textCells = buildCells();
        refreshDoodle();
        BackgroundRunner.postDelayed(this::applyEffect, 500);
    }

    private void applyEffect() {
        this.setEffect(displayType);
    }

    /**
     * Splits text into one cell per char, each built with textColor and 50. "AB" gives two cells,
     * and a character outside the BMP gives two cells because charAt works on UTF-16 units.
     */
    public final List<StyledText> buildCells() {
        if (TextUtils.isEmpty(text)) {
            return new ArrayList<>();
        }
        List<StyledText> cells = new ArrayList<>();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            StyledText cell = new StyledText(textColor, 50, String.valueOf(c));
            cells.add(cell);
        }
        return cells;
    }

    @Override
    public FlexScreenPresenter setPresenter() {
        return new FlexScreenPresenter();
    }

    /**
     * Final step of save. On success it posts EventMessage(438) and closes; on failure it offers a
     * retry that resubmits the same URLs without uploading again.
     */
    @Override
    public void onSceneUpdated(boolean result, String pngUrl, String gifUrl) {
        LogWrapper.e(TAG, "图片同步结果::" + result);
        hideLoadingDialog();
        saveButton.setEnabled(true);
        if (result) {
            EventBus.getDefault().post(new EventMessage(438));
            finish();
        } else {
            showUploadError(1, pngUrl, gifUrl);
        }
    }

    /**
     * One animation step for modes 0–3. Mode 4 and unknown values do nothing here, since the
     * handler deals with mode 4 separately.
     */
    public final void animateFrame() {
        switch (displayType) {
            case 1:
                doodleView.shiftGridRight();
                break;
            case 0:
                doodleView.shiftGridLeft();
                break;
            case 2:
                doodleView.shiftGridUp();
                break;
            case 3:
                doodleView.shiftGridDown();
                break;
            default:
        }
    }

    /**
     * When ScreenConfig.isMultiColor() is false, every cell gets the same new random colour, which
     * also becomes textColor and the indicator colour. When it is true, each cell gets its own
     * colour and textColor is left unchanged.
     */
    public final void randomizeColors() {
        if (textCells == null) {
            textCells = buildCells();
        }
        boolean same = ScreenConfig.isMultiColor();
        if (!same) {
            int rand = ColorPalette.randomColor();
            // 全部单色换一个颜色
            // 随机颜色
            this.textColor = rand;
            colorPickView.setBackgroundColor(rand);
            for (StyledText cell : textCells) {
                cell.setColor(textColor);
            }
        } else {
            // 全部随机颜色
            for (StyledText cell : textCells) {
                cell.setColor(ColorPalette.randomColor());
            }
        }
        refreshDoodle();
    }

    /**
     * Starts the save chain, or only shows a toast when there is no text or no cells. The save
     * button stays disabled until onSceneUpdated, a null secret, an empty path or an empty upload
     * URL re-enables it.
     */
    public final void save() {
        if (TextUtils.isEmpty(text) || textCells == null || textCells.isEmpty()) {
            ToastUtil.show(this, R.string.flex_screen_please_enter_text);
            return;
        }
        showLoadingDialog();
        saveButton.setEnabled(false);
        // The submitted colour is the first cell's, so after per-cell random colours only that one
        // colour is sent.
        textColor = textCells.get(0).getColor();
        ScreenDataConverter strategy = ScreenFactory.createBySize(ScreenConfig.getScreenSize());
        // Renders the cells into the bitmap list for the GIF using the configured column and row
        // counts.
        List<Bitmap> bitmaps = strategy.splitFrames(textCells, palette,  ScreenConfig.getColumnCount(), ScreenConfig.getRowCount());
        gifPath = GifUtil.createGif(this, "target.gif", bitmaps,  500);
        // The HD GIF uses the same frames scaled to 320×320 and is uploaded second.
        List<Bitmap> largerBitmaps = BitmapUtil.scaleBitmaps(bitmaps, 320, 320);
        hdGifPath = GifUtil.createGif(this, "target_hd.gif", largerBitmaps,  500);
        LogWrapper.e(TAG, "gif path:" + gifPath);
        // Continues asynchronously in showOssSecret once the presenter returns a secret.
        mPresenter.fetchOssSecret("app/images/flexibleScreen/");
    }

    @Override
    public int getLayoutId() {
        return R.layout.flex_activity_text_create;
    }

    @Override
    public boolean preserveRootLayoutProperties() {
        return true;
    }

    /**
     * Requires speedGroup to be set. Returns 3 when no button is checked or the id matches none of
     * the five.
     */
    public final int getSpeedLevel() {
        int id = speedGroup.getCheckedRadioButtonId();
        if (id == R.id.rb_speed_level_1) {
            return 1;
        } else if (id == R.id.rb_speed_level_2) {
            return 2;
        } else if (id == R.id.rb_speed_level_3) {
            return 3;
        } else if (id == R.id.rb_speed_level_4) {
            return 4;
        } else if (id == R.id.rb_speed_level_5) {
            return 5;
        }
        return 3;
    }

    /**
     * signalImage values are applied before the views are looked up, so the colour indicator,
     * input box and effect buttons set below reflect them. An unparsable colour keeps white.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        setContainerBackground(Color.BLACK);
        setTitle(R.string.flex_screen_create_new_text);
        if (signalImage != null) {
            text = signalImage.getDataContent();
            displayType = signalImage.getDisplayType();
            if (!TextUtils.isEmpty(signalImage.getTextColor())) {
                try {
                    textColor = ColorUtil.parseColor(signalImage.getTextColor());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        scrollView = findViewById(R.id.hsv_scroll);
        doodleView = findViewById(R.id.doodle_view);
        doodleView.setMode(ColorDoodleView.Mode.NONE);
        // Cell size is one 32nd of the screen width; a 1080 px screen, for example, gives 33 px.
        doodleView.setGridSize(16, 32, getScreenWidth() / 32);
        // Initial size is one screen wide, as for a two-character text.
        layoutDoodle(2, 32);
        switchButton = findViewById(R.id.ib_switch);
        randomColorLayout = findViewById(R.id.ln_color_random);
        toningLayout = findViewById(R.id.ln_color_toning);
        colorPickView = findViewById(R.id.iv_color_pick);
        effectLeftButton = findViewById(R.id.ib_effect_left);
        effectRightButton = findViewById(R.id.ib_effect_right);
        effectTopButton = findViewById(R.id.ib_effect_top);
        effectBottomButton = findViewById(R.id.ib_effect_bottom);
        effectAlphaButton = findViewById(R.id.ib_effect_alpha);
        saveButton = findViewById(R.id.bt_save);
        inputText = findViewById(R.id.et_input);
        inputDoneButton = findViewById(R.id.ib_input_done);
        speedGroup = findViewById(R.id.rg_segment_group);
        colorPickView.setBackgroundColor(textColor);

        speedGroup.setOnCheckedChangeListener((group, checkedId) -> TextCreateActivity.this.onSpeedChanged(group, checkedId));
        // Called after the listener is attached, so a restored speed also passes through
        // onSpeedChanged.
        selectSpeed();

        switchButton.setOnClickListener(this);
        randomColorLayout.setOnClickListener(this);
        toningLayout.setOnClickListener(this);
        effectLeftButton.setOnClickListener(this);
        effectRightButton.setOnClickListener(this);
        effectTopButton.setOnClickListener(this);
        effectBottomButton.setOnClickListener(this);
        effectAlphaButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        inputDoneButton.setOnClickListener(this);

        if (!TextUtils.isEmpty(text)) {
            inputText.setText(text);
        }
        // Filters run in array order: ChineseInputFilter first, then the length cap from
        // ScreenConfig.
        ChineseInputFilter chineseInputFilter = new ChineseInputFilter(this, AppManager.getScreenHost().getZhTraditional(this));
        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(ScreenConfig.getMaxTextLength());
        inputText.setFilters(new InputFilter[]{chineseInputFilter, lengthFilter});

        if (!TextUtils.isEmpty(text)) {
            BackgroundRunner.postDelayed(TextCreateActivity.this::initCells, 300);
        }
        updateEffectSelection();
    }

    /**
     * Checks the stored speed only for values 1–5. With no signalImage, or any other value, the
     * layout's own selection stays.
     */
    public final void selectSpeed() {
        if (signalImage != null) {
            int speed = signalImage.getSpeed();
            if (speed == 1) {
                speedGroup.check(R.id.rb_speed_level_1);
                return;
            }
            if (speed == 2) {
                speedGroup.check(R.id.rb_speed_level_2);
                return;
            }
            if (speed == 3) {
                speedGroup.check(R.id.rb_speed_level_3);
                return;
            }
            if (speed == 4) {
                speedGroup.check(R.id.rb_speed_level_4);
                return;
            }
            if (speed == 5) {
                speedGroup.check(R.id.rb_speed_level_5);
                return;
            }
        }
    }


    /**
     * Draws textCells on the grid, or clears the grid when there are none. The matrix width
     * colors[0].length becomes the grid's column count.
     */
    public final void refreshDoodle() {
        if (textCells == null || textCells.isEmpty()) {
            doodleView.clear();
            return;
        }
        int len = textCells.size();
        int[][] colors = BitmapUtil.buildMatrix(textCells, palette, 16, 0, 16);
        if (colors != null) {
            LogWrapper.e(TAG,"颜色数据::" + colors.length + " - " + colors[0].length);
            layoutDoodle(len, colors[0].length);
            doodleView.setImageData(colors);
        } else {
            LogWrapper.e(TAG, "Color is null!");
        }
    }

    /**
     * Sizes the grid view for num characters at two per screen width and centres it when the text
     * is narrower than the screen. With a 1080 px screen, s is 33. num 2 gives real 1056, so width
     * stays 1080 and offsetX is 12. num 4 gives real 2112, which replaces width and leaves offsetX
     * at 0.
     */
    public final void layoutDoodle(int num, int col) {
        ViewGroup.LayoutParams param = doodleView.getLayoutParams();
        int width = (int) (num / 2f * getScreenWidth());
        if (width < getScreenWidth()) {
            width = getScreenWidth();
        }
        int s = getScreenWidth() / 32;
        int real = (int) (num * 32 / 2f) * s;
        int offsetX = 0;
        if (real < getScreenWidth()) {
            offsetX = (width - 32 * s) / 2;
        } else {
            width = real;
        }
        int height = s * 16;
        LogWrapper.e(TAG, "====>>>" + col + " - " + s + " -rw: " + real + " -w: " + width + " - " + offsetX + " - " + height);
        param.width = width;
        param.height = height + 1;
        doodleView.setLayoutParams(param);
        doodleView.setOffset(offsetX, 0);
        doodleView.setNumCol(col);
    }

    /**
     * Result 1 saves; any other result exits without saving.
     */
    public final void confirmExit() {
        DialogHelper.showTipDialogWithButtons(this, "", 
                getString(R.string.flex_screen_edit_save_tip), getString(R.string.flex_screen_edit_exit), getString(R.string.flex_screen_save_exit), 
                new ResultCallback2<Integer>() {
            @Override
            public void onResult(Integer integer) {
                if (integer == 1) {
                    TextCreateActivity.this.save();
                } else {
                    TextCreateActivity.this.finish();
                }
            }
        });
    }

    /**
     * Clears all five buttons before selecting the one for displayType. Exactly one stays selected
     * for values 0–4, and none for other values.
     */
    public final void updateEffectSelection() {
        effectLeftButton.setSelected(false);
        effectRightButton.setSelected(false);
        effectTopButton.setSelected(false);
        effectBottomButton.setSelected(false);
        effectAlphaButton.setSelected(false);
        switch (displayType) {
            case 0:
                effectLeftButton.setSelected(true);
                break;
            case 1:
                effectRightButton.setSelected(true);
                break;
            case 2:
                effectTopButton.setSelected(true);
                break;
            case 3:
                effectBottomButton.setSelected(true);
                break;
            case 4:
                effectAlphaButton.setSelected(true);
                break;
            default:
        }
    }

    /**
     * Leaving with non-empty text asks for confirmation first.
     */
    @Override
    public void onBack() {
        if (!TextUtils.isEmpty(text)) {
            confirmExit();
        } else {
            super.onBack();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ib_switch) {
            // Bold is refused before the button state changes when the screen spec doesn't support
            // it.
            if (!ScreenConfig.getScreenSpec().isBold()) {
                ToastUtil.show(this, R.string.flex_screen_not_support_bold);
                return;
            }
            switchButton.setSelected(!switchButton.isSelected());
            if (switchButton.isSelected()) {
                setBold(true);
            } else {
                setBold(false);
            }
            return;
        }
        if (id == R.id.ln_color_random) {
            randomizeColors();
            return;
        }
        if (id == R.id.ln_color_toning) {
            // The dialog works on copies from copyCells. Its result replaces textCells and
            // textColor only when onResult is called.
            ColorToningDialog.show(this, copyCells(textCells),new ResultCallback2<Pair<Integer, List<StyledText>>>() {
                @Override
                public void onResult(Pair<Integer, List<StyledText>> result) {
                    LogWrapper.e(TAG, "onResult::" + result);
                    textColor = result.first;
                    textCells = result.second;
                    colorPickView.setBackgroundColor(textColor);
                    refreshDoodle();
                }
            });
            return;
        }
        if (id == R.id.ib_effect_left) {
            setEffect(0);
            return;
        }
        if (id == R.id.ib_effect_right) {
            setEffect(1);
            return;
        }
        if (id == R.id.ib_effect_top) {
            setEffect(2);
            return;
        }
        if (id == R.id.ib_effect_bottom) {
            setEffect(3);
            return;
        }
        if (id == R.id.ib_effect_alpha) {
            setEffect(4);
            return;
        }
        if (id == R.id.bt_save) {
            save();
            return;
        }
        // Commits the typed text after trimming it. Empty input clears the text, cells and grid
        // and drops every pending animation message.
        if (id == R.id.ib_input_done) {
            inputText.clearFocus();
            String input = inputText.getText().toString().trim();
            if (TextUtils.isEmpty(input)) {
                text = "";
                textCells = buildCells();
                doodleView.clear();
                animHandler.removeCallbacksAndMessages(null);
                return;
            }
            // Unchanged text keeps the existing cells, so their colours and bold survive. New text
            // rebuilds the cells in textColor and loses per-cell styling.
            boolean same = Objects.equals(text, input);
            if (!same) {
                text = input;
                textCells = buildCells();
            }
            refreshDoodle();
            // Restarts the current effect on the new cells 100 ms later.
            BackgroundRunner.postDelayed(new Runnable() {
                @Override
                public void run() {
                    TextCreateActivity.this.setEffect(TextCreateActivity.this.displayType);
                }
            }, 100);
        }
    }

    @Override
    public boolean isLightStyle() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Extras are read before super.onCreate so they are already set for any setup the base
        // class runs there; initView reads signalImage.
        signalType = getIntent().getIntExtra("signal", 0);
        signalImage = getIntent().getParcelableExtra("signal_image");
        LogWrapper.e(TAG, "signal image::" + signalType);
        super.onCreate(savedInstanceState);
        palette = new FontRenderer(this);
        // Watches layout changes to detect the soft keyboard closing; the listener is removed
        // again in onDestroy.
        getRootView().getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onDestroy() {
        // Stops the animation loop so no message reposts itself after the activity is gone.
        animHandler.removeCallbacksAndMessages(null);
        getRootView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
        super.onDestroy();
    }

    /**
     * Treats the keyboard as hidden when the gap below the visible frame is at most 15% of the
     * root height (300 px of 2000, for example), and then clears focus from the input.
     */
    @Override
    public void onGlobalLayout() {
        try {
            final Rect r = new Rect();
            getRootView().getWindowVisibleDisplayFrame(r);
            final int screenHeight = getRootView().getRootView().getHeight();
            final int keypadHeight = screenHeight - r.bottom;
            if (keypadHeight <= screenHeight * 0.15) {
                // 隐藏键盘
                inputText.clearFocus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Retry dialog for the save chain. Type 0 reruns the whole save, and any other type resubmits
     * the given URLs. Choosing cancel does nothing further.
     */
    public final void showUploadError(final int type, final String png, final String gif) {
        DialogHelper.showTipDialogWithButtons(this, "",
                getString(R.string.flex_screen_network_error_tip), getString(AppResources.StringResources.cancel), getString(R.string.flex_screen_retry),
                new ResultCallback2<Integer>() {
                    @Override
                    public void onResult(Integer integer) {
                        if (integer == 1) {
                            if (type == 0) {
                                TextCreateActivity.this.save();
                            } else {
                                TextCreateActivity.this.submitText(png, gif);
                            }
                        }
                    }
                });
    }

    /**
     * A null secret ends the chain by restoring the save UI, without an error dialog.
     */
    @Override
    public void showOssSecret(OSSSecret secret) {
        LogWrapper.e(TAG, "secret::" + gifPath + " - " + secret);
        if (secret == null){
            hideLoadingDialog();
            saveButton.setEnabled(true);
            return;
        }
        // 上传GIF
        uploadImage(secret,  gifPath, "");
    }

    /**
     * Uploads one file and passes gifUrl to the callback: "" for the first upload, and the first
     * URL for the HD upload. An empty path restores the save UI and stops.
     */
    public final void uploadImage(OSSSecret secret, String imagePath, String gifUrl) {
        if (TextUtils.isEmpty(imagePath)) {
            hideLoadingDialog();
            saveButton.setEnabled(true);
            return;
        }
        OssClient client = getOssClient(secret);
        OssUploader.upload(client, secret, imagePath, new UploadCallback.ForText(this, gifUrl, secret));
    }

    /**
     * Creates the client once from the first secret it gets. Later calls return that client
     * whatever secret is passed.
     */
    public final OssClient getOssClient(OSSSecret secret) {
        if (ossClient == null) {
            ossClient = OssUploader.createClient(this, secret);
        }
        return ossClient;
    }

    /**
     * png and gif are the two URLs PostUploadTask passes on. The name cut after the last '/' is
     * only logged, and a missing signalImage sends an empty id.
     */
    public final void submitText(String png, String gif) {
        String imageName = png.substring(png.lastIndexOf("/") + 1);
        String size = ScreenConfig.getScreenSize();
        String signalId = signalImage != null ? "" + signalImage.getId() : "";
        String colorStr = ColorUtil.toArgbHex(textColor);
        LogWrapper.e(TAG, "======>> " + imageName + " - " + size + " - " + colorStr + " - " + textColor);
        mPresenter.submitSceneUpdate(signalId, text, SignalTypeMapper.mapType(1001), png, text, signalType, 2, gif, size, colorStr, displayType, getSpeedLevel());
    }

    public final View getRootView() {
        return getWindow().getDecorView();
    }

    /**
     * Applies bold to every cell, building the cells first if needed, then redraws.
     */
    public final void setBold(boolean bold) {
        if (textCells == null) {
            textCells = buildCells();
        }
        for (StyledText cell : textCells) {
            cell.setBold(bold);
        }
        refreshDoodle();
    }

    /**
     * Returns a new list of cloned cells, or an empty list for null input.
     */
    public final List<StyledText> copyCells(List<StyledText> list) {
        if (list == null) {
            return new ArrayList<>();
        }
        List<StyledText> res = new ArrayList<>();
        for (StyledText cell : list) {
            res.add(cell.clone());
        }
        return res;
    }

    /**
     * Switches the effect and restarts the loop; the pending message 1 is removed first so two
     * loops never run at once. Mode 1 scrolls to the child's right edge, and every other mode
     * scrolls to the start.
     */
    public final void setEffect(@DisplayType int type) {
        this.displayType = type;
        updateEffectSelection();
        if (this.displayType == 1) {
            View childView = scrollView.getChildAt(0);
            scrollView.scrollTo(childView.getWidth(), 0);
        } else {
            scrollView.scrollTo(0, 0);
        }
        doodleView.resetOffsets();
        animHandler.removeMessages(1);
        if (displayType == 4) {
            // Mode 4 animates only text longer than two characters and skips refreshDoodle.
            // Shorter text leaves whatever the grid last showed.
            if (text.length() > 2) {
                animHandler.sendEmptyMessage(1);
            }
            return;
        }
        refreshDoodle();
        animHandler.sendEmptyMessage(1);
    }

    /**
     * Shows the next pair of characters for mode 4 and advances scrollIndex only after a
     * successful draw. For "ABCDE" it shows AB, then CD, then E, and wraps back to AB once start
     * passes the end.
     */
    public final void playNextChunk() {
        try {
            int start = scrollIndex * 2;
            if (start >= text.length()) {
                scrollIndex = 0;
                start = 0;
            }
            // The last chunk may hold a single character.
            int end = start + 2 > text.length() ? text.length() : start + 2;
            String subText = text.substring(start, end);
            if (TextUtils.isEmpty(subText)) {
                return;
            }
            List<StyledText> chunkCells = new ArrayList<>();
            for (int i = 0; i < subText.length(); i++) {
                char c = subText.charAt(i);
                StyledText cell = new StyledText(textColor, 50, String.valueOf(c));
                chunkCells.add(cell);
            }
            int len = chunkCells.size();
            // Chunk cells are rebuilt in the current textColor, so per-cell colours and bold don't
            // show in this mode.
            int[][] colors = BitmapUtil.buildMatrix(chunkCells, palette, 16, 0, ScreenConfig.getRowCount());
            if (colors != null) {
                LogWrapper.e(TAG, "颜色数据::" + colors.length + " - " + colors[0].length);
                layoutDoodle(len, colors[0].length);
                doodleView.setImageData(colors);
            } else {
                LogWrapper.e(TAG, "Color is null!");
                return;
            }
            scrollIndex++;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
