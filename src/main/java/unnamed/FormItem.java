/*
 * Fills the given row with two new TextViews split by weight, the label one third of the width and
 * the value two thirds; getText and setText touch only the value view.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One row of a form: a label and a value, the hint standing in while the value is empty. The row
 * is an empty layout of the screen that this fills.
 */
public class FormItem {
    private final TextView labelView;
    private final TextView valueView;

    public FormItem(View row, String label, String hint) {
        // A row that is not a ViewGroup throws ClassCastException here.
        ViewGroup group = (ViewGroup) row;
        labelView = new TextView(row.getContext());
        labelView.setText(label);
        valueView = new TextView(row.getContext());
        valueView.setHint(hint);
        // Forcing horizontal lets the zero widths and weights place label and value side by side.
        if (group instanceof LinearLayout) {
            ((LinearLayout) group).setOrientation(LinearLayout.HORIZONTAL);
        }
        group.addView(labelView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        group.addView(valueView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2f));
    }

    public String getText() {
        return valueView.getText().toString();
    }

    public void setText(String text) {
        valueView.setText(text);
    }
}
