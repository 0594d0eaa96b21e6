/*
 * A subclass of the SDK's next-turn arrow view that changes only recycleResource. It clears the
 * shown image, then uses reflection to set the parent's private mLastIconType field to -1,
 * resetting the cached icon type.
 */
package com.lorrilin.map.gaode.ui.projection.view;

import android.content.Context;
import android.util.AttributeSet;

import com.amap.api.navi.view.NextTurnTipView;

import java.lang.reflect.Field;

public class FixNextTurnTipView extends NextTurnTipView {
    public FixNextTurnTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FixNextTurnTipView(Context context) {
        super(context);
    }

    public FixNextTurnTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void recycleResource() {
        setImageBitmap(null);
        // 清空图片并通过反射重置父类私有的 mLastIconType
        try {
            // If the field does not exist under this name, NoSuchFieldException is printed and
            // only the image is cleared.
            Field declaredField = NextTurnTipView.class.getDeclaredField("mLastIconType");
            // Needed because the field is private to NextTurnTipView.
            declaredField.setAccessible(true);
            try {
                declaredField.set(this, -1L);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }
}
