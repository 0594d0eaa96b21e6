/*
 * Builds its view in the constructor from a shared tip layout. The title is hidden, the two lines
 * fill the message views, and the button's text is replaced. The listener is read only when the
 * button is clicked, so setListener may be called after construction.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Two lines of text, such as a Wi-Fi name and its password, with one button that closes the
 * dialog and tells the Listener, when there is one.
 */
public class TwoLineDialog extends Dialog {

    public interface Listener {
        void onClose();
    }

    private Listener listener;

    public TwoLineDialog(Context context, String line1, String line2) {
        super(context, R.style.NormalDialog);
        setContentView(R.layout.sq_dialog_text_tip);
        findViewById(R.id.tv_title).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_message)).setText(line1);
        ((TextView) findViewById(R.id.tv_message_extra)).setText(line2);
        Button close = findViewById(R.id.bt_close);
        // Overrides whatever text the layout gives the button.
        close.setText(R.string.i_know);
        close.setOnClickListener(v -> {
            // The dialog is dismissed before the listener runs. Closing by back press skips this
            // handler, so onClose is not called then.
            dismiss();
            if (listener != null) {
                listener.onClose();
            }
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
