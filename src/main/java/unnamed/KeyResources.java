/*
 * Builds the key action list for one scene as KeySettingSection headers and setting rows, and
 * picks the drawables for a key's cover and icon.
 */
package unnamed;

import android.content.Context;

import com.lorrilin.flexiblescreen.entity.KeyPosition;
import com.lorrilin.flexiblescreen.entity.KeySetting;
import com.lorrilin.flexiblescreen.entity.KeyType;
import com.lorrilin.flexiblescreen.ui.scene.SceneData;

import java.util.ArrayList;
import java.util.List;

/**
 * What a wireless key can be set to in a scene, and the pictures of the keys. The first choice is
 * the key's default function (type 0); then each key position of the scene (type 1, action = its
 * number from 1).
 */
public final class KeyResources {

    private KeyResources() {
    }

    public static int getKeyCoverRes(KeyType keyType) {
        // Every key type gets the same cover picture.
        return R.drawable.flex_ic_key_cover;
    }

    public static int getKeyIconRes(KeyType keyType) {
        // Type 1 gets the short-press icon; every other type gets the long-press one.
        return keyType.getType() == 1 ? R.drawable.flex_ic_key_short : R.drawable.flex_ic_key_long;
    }

    public static List<KeySettingSection> getSettingItems(Context context, SceneData scene) {
        List<KeySettingSection> items = new ArrayList<>();
        items.add(new KeySettingSection(context.getString(R.string.flex_key_action_default_title), ""));
        items.add(new KeySettingSection(new KeySetting(0, 0, R.drawable.flex_ic_key_cover,
                context.getString(R.string.flex_key_action_default), false)));
        // With no scene, or one without positions, the list holds only the default header and row.
        List<KeyPosition> positions = scene == null ? null : scene.getDatas();
        if (positions != null && !positions.isEmpty()) {
            items.add(new KeySettingSection(scene.getTitle(), context.getString(R.string.flex_key_action_positions)));
            for (int i = 0; i < positions.size(); i++) {
                KeyPosition position = positions.get(i);
                String title = position.getName();
                if (title == null || title.isEmpty()) {
                    // An unnamed position is labelled by its 1-based place, e.g. the third one is
                    // formatted with 3.
                    title = context.getString(R.string.flex_key_position_label, i + 1);
                }
                // Action i + 1 ties a row to its position: index 0 becomes action 1, which
                // KeyActionTextHelper matches back to this title.
                items.add(new KeySettingSection(new KeySetting(1, i + 1, 0, title, false).setActionImg(position.getImg())));
            }
        }
        return items;
    }
}
