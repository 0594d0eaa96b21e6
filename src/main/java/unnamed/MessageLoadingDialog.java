/*
 * Replaces the QMUI tip dialog's content with a centred vertical layout: an indeterminate spinner
 * above a text view that showMessage fills before showing the dialog. The text view is public, so
 * callers can also change the text directly.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

/**
 * A loading dialog with a message: showMessage() sets the message and shows it.
 */
public class MessageLoadingDialog extends QMUITipDialog {
    public final TextView messageView;

    public MessageLoadingDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // Converts 24 dp to pixels with the display density, for example 72 px at density 3.0; the
        // cast drops any fraction.
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        // A ProgressBar in its default style is an indeterminate spinner.
        layout.addView(new ProgressBar(context));
        messageView = new TextView(context);
        // The message wraps its content, so the padded layout grows with the text.
        layout.addView(messageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(layout);
    }

    public void showMessage(String msg) {
        messageView.setText(msg);
        // The text is set before show, so the dialog first appears with the new message.
        show();
    }
}
