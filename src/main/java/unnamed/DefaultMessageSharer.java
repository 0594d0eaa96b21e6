/*
 * Builds a plain-text ACTION_SEND intent and opens the system chooser for it.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * MessageSharer used when the host sets none: hands the title, summary and link to the system
 * share sheet.
 */
public class DefaultMessageSharer implements MessageSharer {

    @Override
    public void shareMessage(Context context, String title, String targetUrl, String snapshotUrl, String summary, int id, String name) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // The shared text is the summary, a space, then the link.
        intent.putExtra(Intent.EXTRA_TEXT, summary + " " + targetUrl);
        Intent chooser = Intent.createChooser(intent, title);
        // NEW_TASK is needed because the context may not be an Activity; starting an activity from
        // a non-Activity context without it throws.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
