/*
 * Shows one app-wide color chooser dialog that pairs a free color picker with a seven-column grid
 * of preset colors, and reports the choice through a callback. The static currentDialog holds the
 * open dialog; showColorDialog closes any previous one, builds a FlexDialog around an anonymous
 * delegate, then shows it unless the Activity is finishing. Choosing in either control updates the
 * preview, the other control and selectedColor, which the done button passes on.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.pelnorex.thinkride.util.LogWrapper;
import com.jaredrummler.android.colorpicker.ColorPickerView;
import com.lorrilin.flexiblescreen.ui.adapter.FlexColorAdapter;
import com.lorrilin.flexiblescreen.widget.GridItemDecoration;

public class SpeechColorDialogDelegate {
    /**
     * Cleared by dismissCurrent after a dismiss, so a later call does not close a stale dialog.
     */
    public static Dialog currentDialog;
    public static void dismissCurrent() {
        if (currentDialog != null) {
            try {
                // A dialog whose Activity is finishing is not dismissed, but the reference is
                // still cleared below.
                if (currentDialog.getContext() instanceof Activity) {
                    if (!((Activity) currentDialog.getContext()).isFinishing() && currentDialog.isShowing()) {
                        currentDialog.dismiss();
                    }
                } else {
                    currentDialog.dismiss();
                }
                currentDialog = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void showColorDialog(Context context, ResultCallback2<Integer> callback) {
        dismissCurrent();
        currentDialog = new FlexDialog(context, new DialogDelegate() {
            private FlexColorAdapter adapter;
            private ColorPickerView colorPicker;
            private ImageView previewView;
            @ColorInt
            private int selectedColor;

            @Override
            public int getLayoutId() {
                return R.layout.flex_dialog_speech_color;
            }

            // Both buttons close the dialog first; only the done button reports, and only when
            // selectedColor is nonzero, so a color value of 0 is never delivered.
            private void handleClick(ResultCallback2 callback,View view) {
                dismissCurrent();
                int id = view.getId();
                if (id != R.id.ib_close && id == R.id.tv_select_done) {
                    if (selectedColor != 0){
                        callback.onResult(selectedColor);
                    }
                }
            }

            @Override
            public void fillData(Dialog dialog) {
                // One listener serves both buttons; handleClick tells them apart by view id.
                View.OnClickListener listener = (View.OnClickListener) view -> handleClick(callback,view);
                ImageButton mClose =  dialog.findViewById(R.id.ib_close);
                TextView mDone =  dialog.findViewById(R.id.tv_select_done);
                mClose.setOnClickListener(listener);
                mDone.setOnClickListener(listener);
                colorPicker = (ColorPickerView) dialog.findViewById(R.id.color_picker_view);
                colorPicker.setOnColorChangedListener(new ColorPickerView.OnColorChangedListener() {
                    @Override
                    public void onColorChanged(int color) {
                       adapter.clearSelection();
                        previewView.setBackgroundColor(color);
                        selectedColor = color;
                    }
                });
                RecyclerView colorView = dialog.findViewById(R.id.recycler_view_color);
                previewView = dialog.findViewById(R.id.iv_target_color);
                // Preview and picker start at white, but selectedColor stays 0 until the user
                // picks, so pressing done at once reports nothing.
                previewView.setBackgroundColor(Color.WHITE);
                colorPicker.setColor(Color.WHITE);
                setupColorGrid(colorView);
            }

            private void setupColorGrid(RecyclerView recyclerView) {
                adapter = new FlexColorAdapter(R.layout.flex_adapter_color, ColorPalette.getColors());
                // The span of 7 matches the column count given to GridItemDecoration; change both
                // together.
                recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(),7));
                recyclerView.addItemDecoration(new GridItemDecoration(7, context.getResources().getDimensionPixelSize(R.dimen.flex_grid_color_space)));
                recyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
                        // The adapter marks the tapped position as selected and returns its color,
                        // which then drives the preview, the picker and selectedColor.
                        @ColorInt int selectColor = adapter.selectColor(position);
                        previewView.setBackgroundColor(selectColor);
                        LogWrapper.e("SpeechColorDialogDelegate","select color::"+selectColor);
                        colorPicker.setColor(selectColor);
                        selectedColor = selectColor;
                    }
                });
            }

            @Override
            public void onDismiss(Dialog dialog) {
                // Only the dialog still registered as current clears the shared reference, so
                // dismissing an older dialog leaves a newer one open.
                if (currentDialog == dialog) {
                    dismissCurrent();
                }
            }
        });
        try {
            // For a finishing Activity the dialog is not shown, yet currentDialog keeps it until
            // the next dismissCurrent.
            if (context instanceof Activity) {
                if (!((Activity) context).isFinishing()) {
                    currentDialog.show();
                }
            } else {
                currentDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
