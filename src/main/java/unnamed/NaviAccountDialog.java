/*
 * Shows one non-cancelable dialog at a time, held in the static dialog field, and reports which
 * control the user tapped to a callback. showDialog first dismisses any existing dialog. It then
 * has createDialog build a new ChoiceDialog, whose fillData wires the views, and finally shows it.
 * Calling createDialog on its own only assigns the field and does not show anything.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lorrilin.map.gaode.R;
import org.jetbrains.annotations.NotNull;

public class NaviAccountDialog {

    public static Dialog dialog;

    public static void dismissDialog(){
        if (dialog != null && dialog.isShowing()){
            try {
                dialog.dismiss();
            } catch (Exception e){
                e.printStackTrace();
            }
        }

        // The field is cleared even when the dialog was not showing, so a later dismissDialog does
        // nothing.
        dialog = null;
    }

    public static void createDialog(Context context, String carNumber, @NotNull ResultCallback2<Integer> callback){
        dialog = new ChoiceDialog(context, new DialogFiller() {
            @Override
            public boolean isCancelable() {
                return false;
            }

            @Override
            public int getLayoutId() {
                return R.layout.dialog_motor_nav;
            }

            @Override
            public void fillData(Dialog dialog) {
                View.OnClickListener onItemClickListener = view -> {
                    // Each tap dismisses the dialog first and only then reports the result. The
                    // open button gives 1, the info item gives 2, and the close button reports
                    // nothing.
                    dismissDialog();
                    int id = view.getId();
                    if (id == R.id.bt_open) {
                        callback.onResult(1);
                    } else if (id == R.id.cl_motor_info_item) {
                        callback.onResult(2);
                    }
                };

                TextView tvCarNumber = dialog.findViewById(R.id.tv_car_number);
                // Without a car number the layout's own text and drawables stay; with one, the
                // compound drawables are removed.
                if (!TextUtils.isEmpty(carNumber)){
                    tvCarNumber.setText(carNumber);
                    tvCarNumber.setCompoundDrawables(null, null, null, null);
                }

                ImageButton ibClose = dialog.findViewById(R.id.ib_close);
                ibClose.setOnClickListener(onItemClickListener);

                Button btOpen = dialog.findViewById(R.id.bt_open);
                btOpen.setOnClickListener(onItemClickListener);

                View clMotorInfo = dialog.findViewById(R.id.cl_motor_info_item);
                clMotorInfo.setOnClickListener(onItemClickListener);
            }

            @Override
            public void onDismiss(Dialog dialog) {
            }
        });
    }

    public static void showDialog(Context context, String carNumber, @NotNull ResultCallback2<Integer> callback) {

        dismissDialog();

        createDialog(context, carNumber, callback);

        dialog.show();
    }


}
