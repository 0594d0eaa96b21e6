/*
 * Single-column picker dialog that opens on the option chosen in its OptionsPicker builder.
 */
package unnamed;

/**
 * The option picker that OptionsPicker builds: a one-column OptionPickerDialog that opens on the
 * builder's selected option.
 */
public class OptionsPickerDialog extends OptionPickerDialog {

    public OptionsPickerDialog(OptionsPicker builder) {
        super(builder);
        setSelectedOption(builder.selectedOption);
    }
}
