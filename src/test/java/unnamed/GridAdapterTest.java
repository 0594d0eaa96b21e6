/*
 * Builds a GridAdapter over four items and four titles and asks it for cells directly, as a grid
 * would. With position 2 selected, that cell must show its own title and a visible frame behind
 * the photo. When the same view is passed back as convertView for position 0, the adapter must
 * reuse it, set the new title and make the frame fully transparent.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.cytefen.thinkride.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GridAdapterTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private GridAdapter fourLayouts() {
        List<ScreenItem> items = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            items.add(new ScreenItem(R.drawable.icon_post_screen));
        }
        // Titles go by position, so position 2 shows "a".
        return new GridAdapter(context, items, new ArrayList<>(Arrays.asList("front", "rear", "a", "b")));
    }

    @Test
    public void onlyTheSelectedLayoutIsFramedEvenInARecycledCell() {
        GridAdapter adapter = fourLayouts();
        FrameLayout parent = new FrameLayout(context);
        adapter.setSelected(2);

        View selected = adapter.getView(2, null, parent);
        assertEquals("a", ((TextView) selected.findViewById(R.id.test_title)).getText().toString());
        View frame = selected.findViewById(R.id.ll_photo);
        assertNotNull(frame.getBackground());
        // Any drawable that is not a colour counts as a frame; a colour drawable counts only if it
        // is not fully transparent.
        assertTrue(!(frame.getBackground() instanceof ColorDrawable)
                || ((ColorDrawable) frame.getBackground()).getAlpha() != 0);

        // The same cell reused for position 0 keeps its holder but loses the frame.
        View recycled = adapter.getView(0, selected, parent);
        assertEquals(selected, recycled);
        assertEquals("front", ((TextView) recycled.findViewById(R.id.test_title)).getText().toString());
        // An unselected cell gets a colour background with alpha 0 rather than no background.
        assertEquals(0, ((ColorDrawable) recycled.findViewById(R.id.ll_photo).getBackground()).getAlpha());
    }
}
