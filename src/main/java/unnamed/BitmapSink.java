/*
 * Marks a Sink that consumes Bitmap values, with no members of its own.
 */
package unnamed;

import android.graphics.Bitmap;

public interface BitmapSink  extends Sink<Bitmap> {
}
