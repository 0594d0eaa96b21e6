/*
 * Finds the display title for a key's saved (type, action) pair by walking the rows KeyResources
 * builds for the scene and returning the first matching setting's title.
 */
package unnamed;

import android.content.Context;
import android.util.Pair;

import com.lorrilin.flexiblescreen.entity.KeySetting;
import com.lorrilin.flexiblescreen.ui.scene.SceneData;

/**
 * The text shown for a key's (type, action) pair: the title of the matching choice of
 * KeyResources (type 0 matches a pair whose type is 0, others match on the action), else "not set".
 */
public final class KeyActionTextHelper {

    private KeyActionTextHelper() {
    }

    public static String getActionText(Context context, SceneData scene, Pair<Integer, Integer> action) {
        if (action != null) {
            for (KeySettingSection section : KeyResources.getSettingItems(context, scene)) {
                KeySetting setting = section.getSetting();
                // Header rows carry no setting and are skipped.
                if (setting == null) {
                    continue;
                }
                // For a type 1 row, the pair (1, 3) matches the row whose action is 3, the scene's
                // third position.
                if (setting.getType() == 0 ? action.first == 0 : action.second != null && setting.getAction() == action.second) {
                    return setting.getTitle();
                }
            }
        }
        return context.getString(R.string.flex_key_not_setting);
    }
}
