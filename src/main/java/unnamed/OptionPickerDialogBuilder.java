/*
 * Collects the look of an OptionPickerDialog (title background, button texts and colours, text
 * size and colours, line spacing, divider, background) and the listener that receives the pick.
 * Each setter stores one field and returns the builder, so calls chain in any order. build() is
 * the last call: it hands the whole builder to the dialog's constructor and then sets the option
 * shown first. Fields that are never set keep Java's defaults: 0 for numbers and colours, null for
 * rootView.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import com.cytefen.thinkride.R;

/**
 * Sets up an OptionPickerDialog: its texts, colours and the listener that gets the picked option.
 */
public class OptionPickerDialogBuilder {

    public final Context context;
    public final OptionsSelectListener listener;
    /**
     * Null until setRootView or setDecorView is called.
     */
    public ViewGroup rootView;
    public int titleBackgroundColor;
    public String cancelText;
    public int cancelColor;
    public String submitText;
    public int submitColor;
    public int contentTextSize;
    public int centerTextColor;
    public float lineSpacingMultiplier;
    public int dividerColor;

    /**
     * The two button labels start as the app's cancel and OK strings, so a dialog has labels even
     * when no text setter is called.
     */
    public OptionPickerDialogBuilder(Context context, OptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
        this.cancelText = context.getString(R.string.cancel);
        this.submitText = context.getString(R.string.ok);
    }

    public OptionPickerDialogBuilder setRootView(ViewGroup rootView) {
        this.rootView = rootView;
        return this;
    }

    public OptionPickerDialogBuilder setTitleBackgroundColor(int color) {
        this.titleBackgroundColor = color;
        return this;
    }

    public OptionPickerDialogBuilder setCancelText(String text) {
        this.cancelText = text;
        return this;
    }

    public OptionPickerDialogBuilder setCancelColor(int color) {
        this.cancelColor = color;
        return this;
    }

    public OptionPickerDialogBuilder setSubmitText(String text) {
        this.submitText = text;
        return this;
    }

    public OptionPickerDialogBuilder setSubmitColor(int color) {
        this.submitColor = color;
        return this;
    }

    public OptionPickerDialogBuilder setContentTextSize(int size) {
        this.contentTextSize = size;
        return this;
    }

    public OptionPickerDialogBuilder setCenterTextColor(int color) {
        this.centerTextColor = color;
        return this;
    }

    public OptionPickerDialogBuilder setLineSpacingMultiplier(float multiplier) {
        this.lineSpacingMultiplier = multiplier;
        return this;
    }

    public OptionPickerDialogBuilder setDividerColor(int color) {
        this.dividerColor = color;
        return this;
    }

    /**
     * These fields are set by the setters below and read by whatever takes the builder;
     * backgroundColor and bgColor are separate fields with separate setters.
     */
    public int backgroundColor;
    public int selectedTextColor;
    public int normalTextColor;
    public int selectedOption;

    /**
     * Another name for setRootView; both write rootView.
     */
    public OptionPickerDialogBuilder setDecorView(ViewGroup rootView) {
        return setRootView(rootView);
    }

    public OptionPickerDialogBuilder setBackgroundColor(int color) {
        this.backgroundColor = color;
        return this;
    }

    /**
     * Also stores the colour as centerTextColor, so both fields hold the same value after this
     * call.
     */
    public OptionPickerDialogBuilder setSelectedTextColor(int color) {
        this.selectedTextColor = color;
        return setCenterTextColor(color);
    }

    public OptionPickerDialogBuilder setNormalTextColor(int color) {
        this.normalTextColor = color;
        return this;
    }

    /** The colour of both buttons. */
    public OptionPickerDialogBuilder setAccentColor(int color) {
        this.cancelColor = color;
        this.submitColor = color;
        return this;
    }

    /**
     * Read only by build(), which applies it to the dialog after construction.
     */
    public OptionPickerDialogBuilder setSelectedOption(int index) {
        this.selectedOption = index;
        return this;
    }

    public OptionPickerDialog build() {
        // The dialog is built first and the selected option applied afterwards, so
        // setSelectedOption acts on a dialog that already has its settings.
        OptionPickerDialog dialog = new OptionPickerDialog(this);
        dialog.setSelectedOption(selectedOption);
        return dialog;
    }

    public int bgColor;

    public OptionPickerDialogBuilder setBgColor(int color) {
        this.bgColor = color;
        return this;
    }
}
