/*
 * Loads the native static-webp library at most once, synchronized on the class; loaded is set only
 * after success, so a failed load is tried again.
 */
package unnamed;

import com.facebook.infer.annotation.Nullsafe;

@Nullsafe(Nullsafe.Mode.LOCAL)
public class WebpLoader {
  public static boolean loaded = false;

  public static synchronized void ensureLoaded() {
    if (!loaded) {
      com.facebook.soloader.nativeloader.NativeLoader.loadLibrary("static-webp");
      loaded = true;
    }
  }
}
