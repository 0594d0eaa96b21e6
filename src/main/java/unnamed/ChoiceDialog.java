/*
 * Builds a Dialog from a DialogFiller in the constructor. The filler supplies the layout id; fill
 * sets it, widens the window and then lets the filler bind views. The filler constructor also
 * takes cancelability and a dismiss callback from the filler. The no-filler constructor makes its
 * own filler for a two-button layout: each click dismisses the dialog and reports to the listener
 * set later.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A dialog whose layout and content come from a DialogFiller, as wide as the screen less the
 * dialog margins; the layout is inflated and filled when the dialog is constructed. Without a filler it is a two-button choice that reports 1 (ok) or 0 (cancel) to
 * its Listener.
 */
public class ChoiceDialog extends Dialog {

    /** Hears the choice of a ChoiceDialog built without a filler: 1 for ok, 0 for cancel. */
    public interface Listener {
        void onChoice(int which);
    }

    private final DialogFiller filler;

    private Listener listener;

    public ChoiceDialog(Context context, DialogFiller filler) {
        super(context, R.style.NormalDialog);
        this.filler = filler;
        // Applied only for a supplied filler; the built-in filler keeps Dialog's default
        // cancelability.
        setCancelable(filler.isCancelable());
        setOnDismissListener(d -> filler.onDismiss(this));
        fill();
    }

    public ChoiceDialog(Context context) {
        super(context, R.style.NormalDialog);
        this.filler = new DialogFiller() {
            @Override
            public int getLayoutId() {
                return R.layout.sq_dialog_choose_tip;
            }

            @Override
            public void fillData(Dialog dialog) {
                View.OnClickListener click = v -> {
                    dismiss();
                    if (listener != null) {
                        // Any click other than bt_ok, that is bt_cancel, reports 0. The listener
                        // is read at click time, so setListener after construction still takes
                        // effect.
                        listener.onChoice(v.getId() == R.id.bt_ok ? 1 : 0);
                    }
                };
                findViewById(R.id.bt_ok).setOnClickListener(click);
                findViewById(R.id.bt_cancel).setOnClickListener(click);
            }
        };
        fill();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    private void fill() {
        setContentView(filler.getLayoutId());
        Window window = getWindow();
        if (window != null) {
            int margin = getContext().getResources().getDimensionPixelSize(R.dimen.dialog_margin_h);
            // The width is the screen width minus dialog_margin_h on each side: a 1080 px screen
            // with a 48 px margin gives 984 px.
            window.setLayout(getContext().getResources().getDisplayMetrics().widthPixels - margin * 2,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Runs after setContentView, so the filler's findViewById calls see the inflated views.
        filler.fillData(this);
    }
}
