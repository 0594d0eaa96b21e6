/*
 * Shows one modal dialog for editing a GrafAttr's brush size and color, and keeps it in a static
 * field so that each new call first dismisses the previous dialog. fillData links a radio group to
 * brush sizes 1 to 3, a color picker and a 7-column palette grid. Picker changes clear the palette
 * highlight, and palette taps push their color into the picker. Both paths go through applyColor,
 * which updates the preview swatch and the GrafAttr in place. Done dismisses and then passes that
 * same mutated object to the callback, while close only dismisses and leaves the edits already
 * applied to grafAttr.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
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

public class ColorSelectDialogHelper {
    /**
     * Only one color dialog is tracked at a time; showColorSelectDialog sets it and dismissDialog
     * clears it.
     */
    public static Dialog dialog;

    public static void dismissDialog() {
        if (dialog != null) {
            try {
                // When the owner is an Activity, dismiss is skipped if it is finishing or the
                // dialog is not showing, but the field is still cleared. Exceptions are printed
                // and swallowed, and if dismiss throws, the reference stays set because the
                // clearing line is skipped.
                if(dialog.getContext() instanceof Activity){
                    if((!((Activity) dialog.getContext()).isFinishing()) && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }else{
                    dialog.dismiss();
                }
                dialog = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public static void showColorSelectDialog(Context context, GrafAttr grafAttr, ResultCallback2<GrafAttr> callback) {
        // Closes any earlier dialog before the static reference is replaced.
        dismissDialog();
        dialog = new FlexDialog(context, new DialogDelegate() {

            @Override
            public int getLayoutId() {
                return FlexRes.layout.flex_dialog_mod_graf;
            }

            @Override
            public void onDismiss(Dialog dialog) {
                // Clears the field only if the dismissed dialog is still the tracked one, so a
                // late dismiss of an older dialog leaves a newer one in place.
                if (ColorSelectDialogHelper.dialog == dialog) {
                    dismissDialog();
                }
            }

            // These are shared between fillData, applyColor and setupColorList. adapter is
            // assigned only in setupColorList at the end of fillData, after the picker listener
            // that uses it is installed.
            public FlexColorAdapter adapter;
            public ImageView targetColorView;
            public ColorPickerView colorPickerView;

            @Override
            public void fillData(Dialog dialog) {
                // Both buttons dismiss first, and only the done button reports grafAttr to the
                // callback.
                View.OnClickListener clickListener = v -> {
                    dismissDialog();
                    int id = v.getId();
                    if (id == FlexRes.id.ib_close) {

                    } else if (id == FlexRes.id.tv_select_done) {
                        callback.onResult(grafAttr);
                    }
                };
                ImageButton ibClose = dialog.findViewById(FlexRes.id.ib_close);
                TextView tvDone = dialog.findViewById(FlexRes.id.tv_select_done);
                ibClose.setOnClickListener(clickListener);
                tvDone.setOnClickListener(clickListener);

                LogWrapper.e("GrafColorSelectDialogDelegate", "grafAttr::" + grafAttr);

                RadioGroup radioGroupBrushSize = dialog.findViewById(FlexRes.id.rg_group);
                // Sizes map 1 to small, 2 to middle and 3 to large; any other value leaves no
                // button checked.
                if (grafAttr.getBrushSize() == 1) {
                    radioGroupBrushSize.check(FlexRes.id.rb_brush_small);
                } else if (grafAttr.getBrushSize() == 2) {
                    radioGroupBrushSize.check(FlexRes.id.rb_brush_middle);
                } else if (grafAttr.getBrushSize() == 3) {
                    radioGroupBrushSize.check(FlexRes.id.rb_brush_large);
                }
                radioGroupBrushSize.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {

                        LogWrapper.e("GrafColorSelectDialogDelegate", "选择::" + checkedId);
                        // This is the reverse mapping, and it writes into grafAttr at once, before
                        // done is pressed.
                        if (checkedId == FlexRes.id.rb_brush_small) {
                            grafAttr.setBrushSize(1);
                        } else if (checkedId == FlexRes.id.rb_brush_middle) {
                            grafAttr.setBrushSize(2);
                        } else if (checkedId == FlexRes.id.rb_brush_large) {
                            grafAttr.setBrushSize(3);
                        }
                    }
                });
                colorPickerView = dialog.findViewById(FlexRes.id.color_picker_view);
                // A stored color of 0 counts as unset, so the picker and swatch keep their layout
                // defaults.
                if (grafAttr.getColor() != 0) {
                    colorPickerView.setColor(grafAttr.getColor());
                }
                // This listener is attached after the initial setColor above, so preloading the
                // stored color does not clear the palette or re-apply it.
                colorPickerView.setOnColorChangedListener(new ColorPickerView.OnColorChangedListener() {
                    @Override
                    public void onColorChanged(int color) {
                        // A color dragged on the picker may not be in the palette, so the grid
                        // highlight is cleared.
                        adapter.clearSelection();
                        applyColor(color);
                    }
                });

                RecyclerView colorList = dialog.findViewById(FlexRes.id.recycler_view_color);
                targetColorView = dialog.findViewById(FlexRes.id.iv_target_color);
                if (grafAttr.getColor() != 0) {
                    targetColorView.setBackgroundColor(grafAttr.getColor());
                }
                setupColorList(colorList);
            }


            // Both the picker and the palette funnel through here, keeping the swatch and
            // grafAttr.color equal.
            public final void applyColor(@ColorInt int color) {
                LogWrapper.e("GrafColorSelectDialogDelegate", "select color::" + color);
                targetColorView.setBackgroundColor(color);
                grafAttr.setColor(color);
            }

            public final void setupColorList(RecyclerView recyclerView) {
                adapter = new FlexColorAdapter(FlexRes.layout.flex_adapter_color, ColorPalette.getColors());
                // The 7 columns match the span count given to GridItemDecoration on the next line.
                recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 7));
                recyclerView.addItemDecoration(new GridItemDecoration(7, context.getResources().getDimensionPixelSize(FlexRes.dimen.flex_grid_color_space)));
                recyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
                        // The int returned for the tapped position is then synced into the picker
                        // and applied.
                        int color = adapter.selectColor(position);
                        colorPickerView.setColor(color);
                        applyColor(color);
                    }
                });

            }

        });
        try {
            // The dialog is shown unless the context is an Activity that is finishing; any
            // exception from show is printed and swallowed.
            if (!(context instanceof Activity)) {
                dialog.show();
            }else if(!((Activity) context).isFinishing()){
                dialog.show();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
