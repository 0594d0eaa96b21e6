/*
 * Builds a single-line input dialog on the fly. The optional title and length cap come from the
 * caller. The callback receives the trimmed text only when it is not empty.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.EditText;

/**
 * A dialog with one text field, filled with the current text; ok hands the trimmed text to the
 * callback unless it is empty, cancel reports nothing.
 */
public final class InputDialog {

    private InputDialog() {
    }

    /** A name with no title and no length limit (the name of a saved file). */
    public static void show(Context context, String text, ResultCallback2<String> callback) {
        // This overload has no title and no length limit.
        show(context, null, text, 0, callback);
    }

    /** maxLength of 0 or less sets no limit. */
    public static void show(Context context, String title, String text, int maxLength, ResultCallback2<String> callback) {
        EditText input = new EditText(context);
        input.setSingleLine(true);
        if (maxLength > 0) {
            // LengthFilter stops typing past maxLength characters.
            input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        if (text != null) {
            // Text longer than the limit is cut to its first maxLength characters; for example,
            // "abcdef" with maxLength 4 becomes "abcd".
            input.setText(maxLength > 0 && text.length() > maxLength ? text.substring(0, maxLength) : text);
            // Puts the cursor after the prefilled text so typing appends to it.
            input.setSelection(input.getText().length());
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setView(input)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    String value = input.getText().toString().trim();
                    // Input that is empty or only spaces closes the dialog without calling the
                    // callback.
                    if (!TextUtils.isEmpty(value)) {
                        callback.onResult(value);
                    }
                });
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.show();
    }
}
