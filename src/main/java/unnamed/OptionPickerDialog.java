/*
 * The options, the preselected index and, for linked lists, linkedIndex must be set before show,
 * which reads them to build an AlertDialog. A choice is reported through the builder's listener
 * only on submit, as a first and a second index; the third and fourth arguments are always 0 and
 * null. The builder supplies the context, button texts, colours and listener.
 */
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
        // A plain list reports its own row index, so a linkedIndex left over from an earlier
        // linked list has to go.
        this.linkedIndex = null;
    }

    /** First-level index of each shown row, and its second-level index (linked options). */
    public List<int[]> linkedIndex;

    /**
     * Two linked levels (e.g. years and each year's months) shown as one list of "first second"
     * rows; a choice reports both indices. The third level is not used.
     */
    public void setLinkedOptions(List<String> first, List<List<String>> second, List<List<List<String>>> third) {
        List<String> rows = new ArrayList<>();
        linkedIndex = new ArrayList<>();
        for (int i = 0; i < first.size(); i++) {
            // A first-level entry with no children, or with second null or too short, still gets
            // one row with second index 0. E.g. first ["A","B"] and second [["x","y"]] give the
            // rows "A x", "A y", "B" with indices [0,0], [0,1], [1,0].
            List<String> children = second != null && i < second.size() ? second.get(i) : null;
            if (children == null || children.isEmpty()) {
                rows.add(first.get(i));
                linkedIndex.add(new int[]{i, 0});
                continue;
            }
            for (int j = 0; j < children.size(); j++) {
                rows.add(first.get(i) + " " + children.get(j));
                linkedIndex.add(new int[]{i, j});
            }
        }
        this.options = rows;
    }

    public void setSelectedOption(int selectedOption) {
        this.selectedOption = selectedOption;
    }

    public void show() {
        // A one-element array holds the checked row because the listeners are inner classes that
        // need an effectively final variable. A selectedOption of -1 shows nothing checked.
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
                        // With nothing checked (-1), or with an index beyond the list, submit
                        // closes without calling the listener.
                        if (checked[0] >= 0 && checked[0] < options.size()) {
                            if (linkedIndex != null) {
                                int[] at = linkedIndex.get(checked[0]);
                                builder.listener.onOptionsSelect(at[0], at[1], 0, null);
                            } else {
                                builder.listener.onOptionsSelect(checked[0], 0, 0, null);
                            }
                        }
                    }
                })
                .create();
        dialog.show();
        // The buttons exist only once the dialog is shown, so the colours are set after show.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(builder.cancelColor);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(builder.submitColor);
    }
}
