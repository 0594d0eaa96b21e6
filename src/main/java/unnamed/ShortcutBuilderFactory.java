/*
 * Wraps creation of an Android ShortcutInfo.Builder for a context and shortcut id.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ShortcutInfo;

public final class ShortcutBuilderFactory {

  public static ShortcutInfo.Builder newBuilder(Context context, String id) {
    return new ShortcutInfo.Builder(context, id);
  }
}
