/*
 * Applies a skin text-color rule to a view. A TextView gets the full ColorStateList, so state
 * colors still apply. QMUIQQFaceView and QMUIProgressBar take only the default color. Any other
 * view is reported through warnRuleNotSupport. A null color list leaves the view unchanged.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.TextView;

import com.qmuiteam.qmui.qqface.QMUIQQFaceView;
import com.qmuiteam.qmui.widget.QMUIProgressBar;
import androidx.annotation.NonNull;
import com.qmuiteam.qmui.skin.handler.QMUISkinRuleColorStateListHandler;
import com.qmuiteam.qmui.skin.QMUISkinHelper;

public class TextColorChanger extends QMUISkinRuleColorStateListHandler {
    @Override
    public void handle(@NonNull View view, @NonNull String attrName, ColorStateList colors) {
        if (colors == null) {
            return;
        }
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(colors);
        }else if (view  instanceof QMUIQQFaceView){
            ((QMUIQQFaceView) view).setTextColor(colors.getDefaultColor());
        }else if (view instanceof QMUIProgressBar){
            ((QMUIProgressBar) view).setTextColor(colors.getDefaultColor());
        }else {
            // Nothing is applied to unsupported views; the rule is only reported.
            QMUISkinHelper.warnRuleNotSupport(view, attrName);
        }
    }

}
