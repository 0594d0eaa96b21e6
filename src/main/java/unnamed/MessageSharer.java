/*
 * Single-method contract for sharing a titled message with links and a summary.
 */
package unnamed;

import android.content.Context;

public interface MessageSharer {

    void shareMessage(Context context, String title,String targetUrl,String snapshotUrl,String summary,int id,String name);

}
