package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * A one-column option picker: shows the options with the selected one checked; submit hands the
 * checked index to the builder's listener, cancel closes without a choice.
 */
public class OptionPickerDialog {

    public final OptionPickerDialogBuilder builder;
    public List<String> options = new ArrayList<>();
    public int selectedOption;
    public AlertDialog dialog;

    public OptionPickerDialog(OptionPickerDialogBuilder builder) {
        this.builder = builder;
    }

    public void setOptions(List<String> options) {
        this.options = options;
    }

    public void setSelectedOption(int selectedOption) {
        this.selectedOption = selectedOption;
    }

    public void show() {
        final int[] checked = {selectedOption};
        dialog = new AlertDialog.Builder(builder.context)
                .setSingleChoiceItems(options.toArray(new String[0]), selectedOption, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        checked[0] = which;
                    }
                })
                .setNegativeButton(builder.cancelText, null)
                .setPositiveButton(builder.submitText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (checked[0] >= 0 && checked[0] < options.size()) {
                            builder.listener.onOptionsSelect(checked[0], 0, 0, null);
                        }
                    }
                })
                .create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(builder.cancelColor);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(builder.submitColor);
    }
}
