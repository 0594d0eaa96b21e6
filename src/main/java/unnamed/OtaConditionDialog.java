/*
 * Attention dialog for an unmet upgrade condition. The title and text come from OtaHelper.buildTip
 * for the code and conditions. The two buttons pass through to a Callback that may be null:
 * confirm hands back the same code, and cancel reports the cancel.
 */
package unnamed;

import android.app.Activity;

import com.cytefen.thinkride.ft.ota.OtaHelper;
import com.cytefen.thinkride.ft.ota.update.dialog.SQActionBtnClickedListener;
import com.cytefen.thinkride.ft.ota.update.dialog.SQOtaAttentionDialog;
import com.lorrilin.data.OtaUpgradeCondition;
import com.lorrilin.data.Tip;

/**
 * Tells the user which upgrade condition the unit does not meet (the code: 1 and 5 riding, 2 and 3
 * battery, 4 auto power-off, 6 safety reminder), with the condition's own tip when it has one. OK
 * hands the code back as the action; cancel leaves.
 */
public class OtaConditionDialog<T> extends SQOtaAttentionDialog<T> {

    public interface Callback {
        void onAction(int action);

        void onCancelBtnClicked();
    }

    public OtaConditionDialog(Activity activity, final int code, OtaUpgradeCondition condition, final Callback callback) {
        // buildTip is called once for the title and once for the text.
        super(activity, tip(code, condition).getTitle(), tip(code, condition).getText(), new SQActionBtnClickedListener() {
            @Override
            public void onConfirmBtnClicked() {
                if (callback != null) {
                    // The action is the condition code itself, so the caller can branch on the
                    // same values it passed in.
                    callback.onAction(code);
                }
            }

            @Override
            public void onCancelBtnClicked() {
                if (callback != null) {
                    callback.onCancelBtnClicked();
                }
            }
        });
    }

    private static Tip tip(int code, OtaUpgradeCondition condition) {
        return OtaHelper.buildTip(code, condition);
    }

    /**
     * Another name for dismiss().
     */
    public void close() {
        dismiss();
    }
}
