/*
 * Static helper that opens the colour dialog and applies the picked colour to the cells.
 */
package unnamed;

import android.content.Context;
import androidx.core.util.Pair;

import java.util.List;

/**
 * Tones the text cells: the colour picked in the colour dialog goes to every cell, and the callback
 * gets that colour with the recoloured cells.
 */
public final class ColorToningDialog {

    private ColorToningDialog() {
    }

    public static void show(Context context, List<StyledText> cells, ResultCallback2<Pair<Integer, List<StyledText>>> callback) {
        SpeechColorDialogDelegate.showColorDialog(context, color -> {
            // The passed cells are changed in place, and the pair holds that same list object, not
            // a copy.
            for (StyledText cell : cells) {
                cell.setColor(color);
            }
            callback.onResult(new Pair<>(color, cells));
        });
    }
}
