/*
 * Builds DialogBuilder dialogs on a real activity and clicks their buttons through views found by
 * id. The first test checks a full chain's texts and that confirm runs its listener and then
 * closes the dialog. The second checks that a positive listener returning true, with
 * setCancelable(false), keeps the dialog up. It also checks that a single-button chain hides
 * cancel and the unset title.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cytefen.thinkride.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DialogBuilderTest {

    /**
     * A dialog needs an activity window, so an activity is built and set up for each test
     * instance.
     */
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    @Test
    public void aChainShowsItsTextsAndAConfirmClickRunsTheListenerAndCloses() {
        List<String> clicks = new ArrayList<>();
        DialogBuilder dialog = DialogBuilder.create(activity)
                .setTitle("Unbind")
                .setMessage("Unbind this device?")
                .setNegativeButton("No", v -> clicks.add("cancel"))
                .setPositiveButton("Yes", v -> clicks.add("confirm"))
                .show();

        assertTrue(dialog.isShowing());
        assertEquals("Unbind", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Unbind this device?", ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_cancel).getVisibility());

        dialog.findViewById(R.id.btn_confirm).performClick();

        // Only the confirm listener ran; the cancel listener was never called.
        assertEquals(List.of("confirm"), clicks);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aDecidingListenerKeepsTheDialogOpenAndASingleButtonChainHasNoCancel() {
        DialogBuilder kept = DialogBuilder.with(activity)
                .setMessage("Retry?")
                .setPositiveButton("Retry", new DialogBuilder.DialogPositiveClickListener() {
                    @Override
                    public boolean onClick(DialogBuilder dialog, View v) {
                        // Returning true is expected to leave the dialog showing after the click.
                        return true;
                    }
                })
                .setCancelable(false);
        kept.show();
        kept.findViewById(R.id.btn_confirm).performClick();
        assertTrue(kept.isShowing());
        // With cancelable off, pressing back must not dismiss the dialog either.
        kept.onBackPressed();
        assertTrue(kept.isShowing());

        DialogBuilder single = DialogBuilder.create(activity).setMessage("Done").setButton("OK").show();
        assertEquals(View.GONE, single.findViewById(R.id.btn_cancel).getVisibility());
        // No title was set, so the title view is hidden too.
        assertEquals(View.GONE, single.findViewById(R.id.tv_title).getVisibility());
    }
}
