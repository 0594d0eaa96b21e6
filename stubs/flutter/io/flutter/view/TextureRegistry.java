// Stand-in for the Flutter embedding's TextureRegistry (the Flutter engine is not served and is not
// rebuilt): a texture that platform views draw into, one image at a time.
package io.flutter.view;

import android.media.Image;

/**
 * Declares no way to create an entry, unlike Flutter's registry, whose create methods hand the
 * entries out.
 */
public interface TextureRegistry {
    interface ImageTextureEntry {
        long id();

        /** Hands the next image to the texture; null clears it. */
        void pushImage(Image image);
    }
}
