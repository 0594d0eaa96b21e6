/*
 * Fluent setters gather the parts and build passes the builder itself to FrameImageResult's
 * constructor, which reads them through the getters. The builder owns clones of every reference it
 * is given and closes them in build, so after build both reference fields are null and a second
 * build or a later getter sees no bitmaps.
 */
package unnamed;

import android.graphics.Bitmap;

import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.transformation.BitmapTransformation;

import java.util.List;

/** Collects the parts of a {@link FrameImageResult} before it is built. */
public class FrameImageResultBuilder {
  private final AnimatedImage source;
  private int frameCount;
  private CloseableReference<Bitmap> bitmap;
  private List<CloseableReference<Bitmap>> frames;
  private BitmapTransformation extraInfo;
  private String imageId;

  public FrameImageResultBuilder(AnimatedImage source) {
    this.source = source;
  }

  public AnimatedImage getSource() {
    return source;
  }

  public int getFrameCount() {
    return frameCount;
  }

  public FrameImageResultBuilder setFrameCount(int frameCount) {
    this.frameCount = frameCount;
    return this;
  }

  /** A clone of the bitmap reference; the caller closes it. */
  public CloseableReference<Bitmap> getBitmap() {
    return CloseableReference.cloneOrNull(bitmap);
  }

  /**
   * Stores its own clone; the caller keeps ownership of the reference it passed and closes it.
   */
  public FrameImageResultBuilder setBitmap(CloseableReference<Bitmap> bitmap) {
    this.bitmap = CloseableReference.cloneOrNull(bitmap);
    return this;
  }

  /** Clones of the frame references; the caller closes them. */
  public List<CloseableReference<Bitmap>> getFrames() {
    return CloseableReference.cloneOrNull(frames);
  }

  /**
   * cloneOrNull on a list clones each element; a null list stays null.
   */
  public FrameImageResultBuilder setFrames(List<CloseableReference<Bitmap>> frames) {
    this.frames = CloseableReference.cloneOrNull(frames);
    return this;
  }

  public BitmapTransformation getExtraInfo() {
    return extraInfo;
  }

  public FrameImageResultBuilder setExtraInfo(BitmapTransformation extraInfo) {
    this.extraInfo = extraInfo;
    return this;
  }

  public String getImageId() {
    return imageId;
  }

  public FrameImageResultBuilder setImageId(String imageId) {
    this.imageId = imageId;
    return this;
  }

  /** Builds the result; the builder's own references are closed afterwards. */
  public FrameImageResult build() {
    // finally runs even when the constructor throws, so the builder's references are always
    // closed; FrameImageResult gets its own through the cloning getters.
    try {
      return new FrameImageResult(this);
    } finally {
      CloseableReference.closeSafely(bitmap);
      bitmap = null;
      CloseableReference.closeSafely(frames);
      frames = null;
    }
  }
}
