/*
 * Collects what a ud is built from: an id source, rotation, cache key, decode options, and one
 * bitmap reference or a list of them. Setters return this for chaining. Bitmap setters and getters
 * pass values through mf0.d or mf0.e rather than storing or handing out the caller's object
 * directly, and build hands this builder to the ud constructor.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.facebook.infer.annotation.Nullsafe;

import java.util.List;

@Nullsafe(Nullsafe.Mode.LOCAL)
public class CloseableImageBuilder {
  public final id source;
  public @Nullable mf0<Bitmap> bitmapRef;
  public @Nullable List<mf0<Bitmap>> bitmapRefs;
  public int rotation;
  public @Nullable String cacheKey;
  public @Nullable oz decodeOptions;

  public CloseableImageBuilder(id image) {
    this.source = image;
  }

  public ud build() {
    try {
      return new ud(this);
    } finally {
      mf0.g(bitmapRef);
      bitmapRef = null;
      mf0.h(bitmapRefs);
      bitmapRefs = null;
    }
  }

  public @Nullable oz getDecodeOptions() {
    return decodeOptions;
  }

  public @Nullable List<mf0<Bitmap>> getBitmapRefs() {
    return mf0.e(bitmapRefs);
  }

  public int getRotation() {
    return rotation;
  }

  public id getSource() {
    return source;
  }

  public @Nullable mf0<Bitmap> getBitmapRef() {
    return mf0.d(bitmapRef);
  }

  public @Nullable String getCacheKey() {
    return cacheKey;
  }

  public CloseableImageBuilder setDecodeOptions(@Nullable oz decodeOptions) {
    this.decodeOptions = decodeOptions;
    return this;
  }

  public CloseableImageBuilder setBitmapRefs(@Nullable List<mf0<Bitmap>> bitmapRefs) {
    this.bitmapRefs = mf0.e(bitmapRefs);
    return this;
  }

  public CloseableImageBuilder setRotation(int rotation) {
    this.rotation = rotation;
    return this;
  }

  public CloseableImageBuilder setBitmapRef(@Nullable mf0<Bitmap> bitmapRef) {
    this.bitmapRef = mf0.d(bitmapRef);
    return this;
  }

  public CloseableImageBuilder setCacheKey(@Nullable String cacheKey) {
    this.cacheKey = cacheKey;
    return this;
  }
}
