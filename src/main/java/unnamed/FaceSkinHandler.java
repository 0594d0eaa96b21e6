/*
 * Skin rule handler that applies a themed ColorStateList as the "more action" background colour of
 * a QMUIQQFaceView.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.view.View;

import com.qmuiteam.qmui.qqface.QMUIQQFaceView;
import com.qmuiteam.qmui.skin.handler.QMUISkinRuleColorStateListHandler;
import com.qmuiteam.qmui.skin.QMUISkinHelper;
import org.jetbrains.annotations.NotNull;

public class FaceSkinHandler extends QMUISkinRuleColorStateListHandler {
    @Override
    public void handle(@NotNull View view, @NotNull String attrName, ColorStateList colorList) {
        if (view instanceof QMUIQQFaceView) {
            QMUIQQFaceView faceView = (QMUIQQFaceView) view;
            faceView.setMoreActionBgColor(colorList);
        } else {
            // Any other view type gets no colour; the helper is told the rule is unsupported.
            QMUISkinHelper.warnRuleNotSupport(view, attrName);
        }
    }
}
