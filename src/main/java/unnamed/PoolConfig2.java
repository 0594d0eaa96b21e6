/*
 * Holds a fixed set of pool parameters, stats trackers, a trim registry, size bounds, a bitmap
 * type and two flags, copied from a PoolConfigBuilder. Callers get a builder from newBuilder, set
 * values with chained setters, then call build. The constructor replaces each null builder field
 * with a default and a non-positive maxSize with DEFAULT_MAX_SIZE. Each build reads the builder as
 * it stands at that moment, so one builder can produce several configs.
 */
package unnamed;

import com.facebook.common.internal.Preconditions;
import com.facebook.common.memory.MemoryTrimmableRegistry;
import com.facebook.common.memory.NoOpMemoryTrimmableRegistry;
import com.facebook.imagepipeline.memory.DefaultBitmapPoolParams;
import com.facebook.imagepipeline.memory.DefaultByteArrayPoolParams;
import com.facebook.imagepipeline.memory.DefaultFlexByteArrayPoolParams;
import com.facebook.imagepipeline.memory.DefaultNativeMemoryChunkPoolParams;
import com.facebook.imagepipeline.memory.NoOpPoolStatsTracker;
import com.facebook.imagepipeline.memory.PoolParams;
import com.facebook.imagepipeline.memory.PoolStatsTracker;

import com.facebook.infer.annotation.Nullsafe;
import com.facebook.imagepipeline.systrace.FrescoSystrace;
import javax.annotation.Nullable;

/**
 * Configuration of the memory pools, built through {@link PoolConfigBuilder}.
 */
@Nullsafe(Nullsafe.Mode.LOCAL)
@TypeMarker
public class PoolConfig2 {
  /**
   * 4194304 is 4 * 1024 * 1024; it is used whenever the builder's maxSize is zero or negative.
   */
  public static final int DEFAULT_MAX_SIZE = 4194304;
  public final PoolParams bitmapPool;
  public final PoolStatsTracker bitmapPoolParams;
  public final PoolParams smallBitmapPool;
  public final MemoryTrimmableRegistry memoryTrimRegistry;
  public final PoolParams flexBitmapPool;
  public final PoolStatsTracker flexBitmapPoolParams;
  public final PoolParams ashmemBitmapPool;
  public final PoolStatsTracker ashmemBitmapPoolParams;
  public final String bitmapType;
  public final int minSize;
  public final int maxSize;
  public final boolean useFlexPool;
  public final boolean useAshmem;

  public PoolConfig2(PoolConfigBuilder builder) {
    // The default resolution below is wrapped in a trace section only while tracing is enabled.
    if (FrescoSystrace.isTracing()) {
      FrescoSystrace.beginSection("PoolConfig()");
    }
    // Each object field keeps the builder's value or, if that is null, a default: default params
    // for the pools, the no-op tracker for the stats trackers, the no-op registry for trimming.
    bitmapPool = builder.bitmapPool == null ? DefaultBitmapPoolParams.get() : builder.bitmapPool;
    bitmapPoolParams = builder.bitmapPoolParams == null ? NoOpPoolStatsTracker.getInstance() : builder.bitmapPoolParams;
    smallBitmapPool = builder.smallBitmapPool == null ? DefaultByteArrayPoolParams.get() : builder.smallBitmapPool;
    memoryTrimRegistry = builder.memoryTrimRegistry == null ? NoOpMemoryTrimmableRegistry.getInstance() : builder.memoryTrimRegistry;
    flexBitmapPool = builder.flexBitmapPool == null ? DefaultFlexByteArrayPoolParams.get() : builder.flexBitmapPool;
    flexBitmapPoolParams =
        builder.flexBitmapPoolParams == null ? NoOpPoolStatsTracker.getInstance() : builder.flexBitmapPoolParams;
    ashmemBitmapPool = builder.ashmemBitmapPool == null ? DefaultNativeMemoryChunkPoolParams.get() : builder.ashmemBitmapPool;
    ashmemBitmapPoolParams =
        builder.ashmemBitmapPoolParams == null ? NoOpPoolStatsTracker.getInstance() : builder.ashmemBitmapPoolParams;
    // A null bitmap type falls back to "legacy".
    bitmapType = builder.bitmapType == null ? "legacy" : builder.bitmapType;
    // minSize has no default, so an unset builder gives 0.
    minSize = builder.minSize;
    // Only a positive value is kept: an unset 0 or a -1 both become 4194304.
    maxSize = builder.maxSize > 0 ? builder.maxSize : DEFAULT_MAX_SIZE;
    useFlexPool = builder.useFlexPool;
    if (FrescoSystrace.isTracing()) {
      FrescoSystrace.endSection();
    }
    // Copied after the trace section closes; like useFlexPool, it is false if never set.
    useAshmem = builder.useAshmem;
  }

  public int getMaxSize() {
    return maxSize;
  }

  public int getMinSize() {
    return minSize;
  }

  public PoolParams getBitmapPool() {
    return bitmapPool;
  }

  public PoolStatsTracker getBitmapPoolParams() {
    return bitmapPoolParams;
  }

  public String getBitmapType() {
    return bitmapType;
  }

  public PoolParams getSmallBitmapPool() {
    return smallBitmapPool;
  }

  public PoolParams getFlexBitmapPool() {
    return flexBitmapPool;
  }

  public PoolStatsTracker getFlexBitmapPoolParams() {
    return flexBitmapPoolParams;
  }

  public MemoryTrimmableRegistry getMemoryTrimRegistry() {
    return memoryTrimRegistry;
  }

  public PoolParams getAshmemBitmapPool() {
    return ashmemBitmapPool;
  }

  public PoolStatsTracker getAshmemBitmapPoolParams() {
    return ashmemBitmapPoolParams;
  }

  public boolean getUseAshmem() {
    return useAshmem;
  }

  public boolean getUseFlexPool() {
    return useFlexPool;
  }

  public static PoolConfigBuilder newBuilder() {
    return new PoolConfigBuilder();
  }

  /**
   * The fields are public, so they can be assigned without the setters and skip their null checks;
   * any that are still null at build time get defaults.
   */
  public static final class PoolConfigBuilder {
    @Nullable
    public PoolParams bitmapPool;

    @Nullable
    public PoolStatsTracker bitmapPoolParams;

    @Nullable
    public PoolParams smallBitmapPool;

    @Nullable
    public MemoryTrimmableRegistry memoryTrimRegistry;

    @Nullable
    public PoolParams flexBitmapPool;

    @Nullable
    public PoolStatsTracker flexBitmapPoolParams;

    @Nullable
    public PoolParams ashmemBitmapPool;

    @Nullable
    public PoolStatsTracker ashmemBitmapPoolParams;

    @Nullable
    public String bitmapType;

    public int maxSize;

    public int minSize;

    public boolean useFlexPool;

    public boolean useAshmem;

    /**
     * Private, so builders are created only through newBuilder.
     */
    private PoolConfigBuilder() {}

    /**
     * Each call creates a new config. Setter calls made afterwards reassign builder fields only
     * and do not alter configs already built.
     */
    public PoolConfig2 build() {
      return new PoolConfig2(this);
    }

    public PoolConfigBuilder setMaxSize(int maxSize) {
      this.maxSize = maxSize;
      return this;
    }

    public PoolConfigBuilder setMinSize(int minSize) {
      this.minSize = minSize;
      return this;
    }

    public PoolConfigBuilder setBitmapPool(PoolParams bitmapPool) {
      // Null is rejected here through Preconditions.checkNotNull. setSmallBitmapPool,
      // setMemoryTrimRegistry and setBitmapType accept null, which brings back the default at
      // build time.
      this.bitmapPool = Preconditions.checkNotNull(bitmapPool);
      return this;
    }

    public PoolConfigBuilder setBitmapPoolParams(PoolStatsTracker params) {
      this.bitmapPoolParams = Preconditions.checkNotNull(params);
      return this;
    }

    public PoolConfigBuilder setBitmapType(String bitmapType) {
      this.bitmapType = bitmapType;
      return this;
    }

    public PoolConfigBuilder setSmallBitmapPool(PoolParams smallBitmapPool) {
      // Null is accepted and means the default byte-array params at build time.
      this.smallBitmapPool = smallBitmapPool;
      return this;
    }

    public PoolConfigBuilder setUseAshmem(boolean useAshmem) {
      this.useAshmem = useAshmem;
      return this;
    }

    public PoolConfigBuilder setMemoryTrimRegistry(MemoryTrimmableRegistry memoryTrimRegistry) {
      this.memoryTrimRegistry = memoryTrimRegistry;
      return this;
    }

    public PoolConfigBuilder setFlexBitmapPool(PoolParams flexBitmapPool) {
      this.flexBitmapPool = Preconditions.checkNotNull(flexBitmapPool);
      return this;
    }

    public PoolConfigBuilder setFlexBitmapPoolParams(PoolStatsTracker params) {
      this.flexBitmapPoolParams = Preconditions.checkNotNull(params);
      return this;
    }

    public PoolConfigBuilder setUseFlexPool(boolean useFlexPool) {
      this.useFlexPool = useFlexPool;
      return this;
    }

    public PoolConfigBuilder setAshmemBitmapPool(PoolParams ashmemBitmapPool) {
      this.ashmemBitmapPool = Preconditions.checkNotNull(ashmemBitmapPool);
      return this;
    }

    public PoolConfigBuilder setAshmemBitmapPoolParams(PoolStatsTracker params) {
      this.ashmemBitmapPoolParams = Preconditions.checkNotNull(params);
      return this;
    }
  }
}
