/*
 * Declares callbacks for the stages of loading one image, each keyed by a string id, and a mutable
 * Extras holder that carries optional data with them. Extras exposes all its data as public
 * fields. Its Companion builds an instance from a submit map and copies maps into
 * ConcurrentHashMap instances. copy() builds a new Extras whose four map fields are fresh
 * concurrent copies, while the other copied fields are shared by reference.
 */
package unnamed;

import android.net.Uri;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import kotlin.jvm.JvmField;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.SourceDebugExtension;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Listener of image loading events, optionally carrying extra data.
 */
public interface ImageLoadListener<INFO> {
  /**
   * caller is nullable, so implementations must handle a call with no Extras at all.
   */
  void onSubmit(@NotNull String id, @Nullable Extras caller);

  void onFinalImageSet(
          @NotNull String id, @Nullable INFO imageInfo, @Nullable Extras caller);

  void onRelease(@NotNull String id);
  void onImageSetWithExtras(@NotNull String id, @Nullable Object image, @Nullable Extras caller);
  void onIntermediateImageSet(@NotNull String id, @Nullable INFO imageInfo);
  void onFailure(@NotNull String id, @Nullable Throwable throwable, @Nullable Extras extras);
  void onFetchCompleted(@Nullable Object fetchResult);

  /**
   * Plain data holder with no validation; any field may still hold its default when a callback
   * receives it.
   */
  final class Extras {
    @NotNull
    public static final Companion companion = new Companion(null);

    @JvmField
    @Nullable
    public String imageId;

    @JvmField
    @Nullable
    public Object imageInfo;

    @JvmField
    @Nullable
    public Uri sourceUri;

    @JvmField
    @Nullable
    public Uri finalUri;

    @JvmField
    @Nullable
    public Object callerContext;

    @JvmField
    @Nullable
    public Float width;

    @JvmField
    @Nullable
    public Float height;

    @JvmField
    public boolean fromCache;

    @JvmField
    @Nullable
    public Map<String, ? extends Object> submitExtras;

    @JvmField
    @Nullable
    public Map<String, ? extends Object> finalExtras;

    @JvmField
    @Nullable
    public Map<String, ? extends Object> failureExtras;

    @JvmField
    @Nullable
    public Map<String, ? extends Object> intermediateExtras;

    @JvmField
    @Nullable
    public Map<String, ? extends Object> releaseExtras;

    /**
     * Both index fields default to -1 rather than 0; copy() carries them over unchanged.
     */
    @JvmField
    public int imageWidthIndex = -1;

    @JvmField
    public int imageHeightIndex = -1;

    @SourceDebugExtension("SMAP\nControllerListener2.kt\nKotlin\n*S Kotlin\n*F\n+ 1 ControllerListener2.kt\ncom/facebook/fresco/ui/common/ControllerListener2$Extras$Companion\n+ 2 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,118:1\n1#2:119\n*E\n")
    public static final class Companion {

        /**
         * Delegates to the private no-arg constructor and ignores the marker, which is why the
         * static companion field can pass null.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        /**
         * Returns null for null input, otherwise a new ConcurrentHashMap with the same entries;
         * ConcurrentHashMap rejects null keys and values, so a map holding either makes this throw
         * NullPointerException. The values themselves are shared, not cloned.
         */
        public final Map<String, Object> copyConcurrentMap(@Nullable Map<String, ? extends Object> map) {
            return map != null ? new
                    ConcurrentHashMap(map) : null;
        }

        /**
         * Stores the map as submitExtras by reference without copying, so later changes to the
         * caller's map show through.
         */
        @kotlin.jvm.JvmStatic
        @NotNull
        public final Extras createWithMap(@Nullable Map<String, ? extends Object> map) {
            ImageLoadListener.Extras extrasMap = new ImageLoadListener.Extras();
            extrasMap.submitExtras = map;
            return extrasMap;
        }
    }

    /**
     * Only the submit, final, failure and intermediate maps are copied; releaseExtras, imageId,
     * finalUri and fromCache keep their defaults in the result, and the other fields point to the
     * same objects as the source.
     */
    @NotNull
    public final Extras copy() {
        Extras result = new Extras();
        result.submitExtras = companion.copyConcurrentMap(this.submitExtras);
        result.finalExtras = companion.copyConcurrentMap(this.finalExtras);
        result.failureExtras = companion.copyConcurrentMap(this.failureExtras);
        result.intermediateExtras = companion.copyConcurrentMap(this.intermediateExtras);
        result.callerContext = this.callerContext;
        result.sourceUri = this.sourceUri;
        result.imageWidthIndex = this.imageWidthIndex;
        result.imageHeightIndex = this.imageHeightIndex;
        result.imageInfo = this.imageInfo;
        result.width = this.width;
        result.height = this.height;
        return result;
    }

    /**
     * Static entry point that just delegates to companion.createWithMap.
     */
    @kotlin.jvm.JvmStatic
    @NotNull
    public static final Extras fromMap(@Nullable Map<String, ? extends Object> map) {
        return companion.createWithMap(map);
    }
  }
}
