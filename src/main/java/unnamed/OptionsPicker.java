/*
 * Builder for OptionsPickerDialog that keeps every OptionPickerDialogBuilder setting and returns
 * OptionsPicker from each setter, so chains keep the subclass type. build() returns the one-column
 * dialog.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Builder of an OptionsPickerDialog: the OptionPickerDialogBuilder settings under the names its
 * callers use, plus the option that is selected when the picker opens.
 */
public class OptionsPicker extends OptionPickerDialogBuilder {

    /**
     * Hides the base builder's selectedOption; OptionsPickerDialog reads this field through its
     * OptionsPicker parameter.
     */
    public int selectedOption;
    public int backgroundColor;

    public OptionsPicker(Context context, OptionsSelectListener listener) {
        super(context, listener);
    }

    public OptionsPicker setDecorView(ViewGroup decorView) {
        setRootView(decorView);
        return this;
    }

    /**
     * Writes both this class's field and the base class's field, so code that reads either one
     * sees the colour.
     */
    public OptionsPicker setBackgroundColor(int color) {
        this.backgroundColor = color;
        super.backgroundColor = color;
        return this;
    }

    @Override
    public OptionsPicker setCancelText(String text) {
        super.setCancelText(text);
        return this;
    }

    @Override
    public OptionsPicker setCancelColor(int color) {
        super.setCancelColor(color);
        return this;
    }

    @Override
    public OptionsPicker setSubmitText(String text) {
        super.setSubmitText(text);
        return this;
    }

    @Override
    public OptionsPicker setSubmitColor(int color) {
        super.setSubmitColor(color);
        return this;
    }

    @Override
    public OptionsPicker setContentTextSize(int size) {
        super.setContentTextSize(size);
        return this;
    }

    @Override
    public OptionsPicker setCenterTextColor(int color) {
        super.setCenterTextColor(color);
        return this;
    }

    /**
     * Another name for setLineSpacingMultiplier.
     */
    public OptionsPicker setLineSpacing(float multiplier) {
        setLineSpacingMultiplier(multiplier);
        return this;
    }

    @Override
    public OptionsPicker setDividerColor(int color) {
        super.setDividerColor(color);
        return this;
    }

    /**
     * Sets only this class's field, not the base field that OptionPickerDialogBuilder.build()
     * reads.
     */
    public OptionsPicker setSelectedOption(int index) {
        this.selectedOption = index;
        return this;
    }

    @Override
    public OptionsPickerDialog build() {
        // The selected option is applied inside the OptionsPickerDialog constructor, not here.
        return new OptionsPickerDialog(this);
    }
}
