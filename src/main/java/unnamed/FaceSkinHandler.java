package unnamed;

import android.content.res.ColorStateList;
import android.view.View;

import com.qmuiteam.qmui.qqface.QMUIQQFaceView;

public class FaceSkinHandler extends SkinViewHandler {
    @Override
    public void tintView(@NonNullAnnotation View view, @NonNullAnnotation String attrName, ColorStateList colorList) {
        if (view instanceof QMUIQQFaceView) {
            QMUIQQFaceView faceView = (QMUIQQFaceView) view;
            faceView.setMoreActionBgColor(colorList);
        } else {
            SkinUtils.reportUnsupportedAttr(view, attrName);
        }
    }
}
