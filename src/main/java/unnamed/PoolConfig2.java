package unnamed;

import com.facebook.infer.annotation.Nullsafe;
import com.facebook.imagepipeline.systrace.FrescoSystrace;

/**
 * Configuration of the memory pools, built through {@link PoolConfigBuilder}.
 */
@Nullsafe(Nullsafe.Mode.LOCAL)
@TypeMarker
public class PoolConfig2 {
  /**
   * 4194304 is 4 * 1024 * 1024. It is used whenever the builder's maxSize is zero or negative.
   */
  public static final int DEFAULT_MAX_SIZE = 4194304;
  public final PoolSpec bitmapPool;
  public final PoolSpecParams bitmapPoolParams;
  public final PoolSpec smallBitmapPool;
  public final VisibilityListener memoryTrimRegistry;
  public final PoolSpec flexBitmapPool;
  public final PoolSpecParams flexBitmapPoolParams;
  public final PoolSpec ashmemBitmapPool;
  public final PoolSpecParams ashmemBitmapPoolParams;
  public final String bitmapType;
  public final int minSize;
  public final int maxSize;
  public final boolean useFlexPool;
  public final boolean useAshmem;

  /**
   * Every reference field left null on the builder is replaced with its default, so none of these
   * fields ends up null. bitmapType falls back to "legacy".
   */
  public PoolConfig2(PoolConfigBuilder builder) {
    // The trace calls are skipped when tracing is off, and they never affect the field values.
    if (FrescoSystrace.isTracing()) {
      FrescoSystrace.beginSection("PoolConfig()");
    }
    bitmapPool = builder.bitmapPool == null ? DefaultBitmapPoolSpec.get() : builder.bitmapPool;
    bitmapPoolParams = builder.bitmapPoolParams == null ? DefaultPoolSpecParams.getInstance() : builder.bitmapPoolParams;
    smallBitmapPool = builder.smallBitmapPool == null ? DefaultSmallPoolSpec.get() : builder.smallBitmapPool;
    memoryTrimRegistry = builder.memoryTrimRegistry == null ? DefaultVisibilityListener.getInstance() : builder.memoryTrimRegistry;
    flexBitmapPool = builder.flexBitmapPool == null ? DefaultFlexPoolSpec.get() : builder.flexBitmapPool;
    flexBitmapPoolParams =
        builder.flexBitmapPoolParams == null ? DefaultPoolSpecParams.getInstance() : builder.flexBitmapPoolParams;
    ashmemBitmapPool = builder.ashmemBitmapPool == null ? DefaultAshmemPoolSpec.get() : builder.ashmemBitmapPool;
    ashmemBitmapPoolParams =
        builder.ashmemBitmapPoolParams == null ? DefaultPoolSpecParams.getInstance() : builder.ashmemBitmapPoolParams;
    bitmapType = builder.bitmapType == null ? "legacy" : builder.bitmapType;
    // minSize is copied unchecked. Nothing here makes it non-negative or keeps it at or below
    // maxSize.
    minSize = builder.minSize;
    // For example, maxSize 0 or -1 becomes 4194304, while maxSize 1 is kept as 1.
    maxSize = builder.maxSize > 0 ? builder.maxSize : DEFAULT_MAX_SIZE;
    useFlexPool = builder.useFlexPool;
    if (FrescoSystrace.isTracing()) {
      FrescoSystrace.endSection();
    }
    useAshmem = builder.useAshmem;
  }

  public int getMaxSize() {
    return maxSize;
  }

  public int getMinSize() {
    return minSize;
  }

  public PoolSpec getBitmapPool() {
    return bitmapPool;
  }

  public PoolSpecParams getBitmapPoolParams() {
    return bitmapPoolParams;
  }

  public String getBitmapType() {
    return bitmapType;
  }

  public PoolSpec getSmallBitmapPool() {
    return smallBitmapPool;
  }

  public PoolSpec getFlexBitmapPool() {
    return flexBitmapPool;
  }

  public PoolSpecParams getFlexBitmapPoolParams() {
    return flexBitmapPoolParams;
  }

  public VisibilityListener getMemoryTrimRegistry() {
    return memoryTrimRegistry;
  }

  public PoolSpec getAshmemBitmapPool() {
    return ashmemBitmapPool;
  }

  public PoolSpecParams getAshmemBitmapPoolParams() {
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
   * Fields start as null, 0 or false, which means "use the default" for references and maxSize.
   * Some setters reject null; the bitmapType, smallBitmapPool and memoryTrimRegistry setters
   * accept it, and the default then applies.
   */
  public static final class PoolConfigBuilder {
    @NonNullParam
    public PoolSpec bitmapPool;

    @NonNullParam
    public PoolSpecParams bitmapPoolParams;

    @NonNullParam
    public PoolSpec smallBitmapPool;

    @NonNullParam
    public VisibilityListener memoryTrimRegistry;

    @NonNullParam
    public PoolSpec flexBitmapPool;

    @NonNullParam
    public PoolSpecParams flexBitmapPoolParams;

    @NonNullParam
    public PoolSpec ashmemBitmapPool;

    @NonNullParam
    public PoolSpecParams ashmemBitmapPoolParams;

    @NonNullParam
    public String bitmapType;

    public int maxSize;

    public int minSize;

    public boolean useFlexPool;

    public boolean useAshmem;

    /**
     * The constructor is private so builders come only from newBuilder().
     */
    private PoolConfigBuilder() {}

    /**
     * Values are copied into a new config, so later setter calls do not change configs already
     * built. The referenced pool objects are shared, not copied.
     */
    public PoolConfig2 build() {
      return new PoolConfig2(this);
    }

    /**
     * Zero or a negative value selects DEFAULT_MAX_SIZE at build time.
     */
    public PoolConfigBuilder setMaxSize(int maxSize) {
      this.maxSize = maxSize;
      return this;
    }

    public PoolConfigBuilder setMinSize(int minSize) {
      this.minSize = minSize;
      return this;
    }

    public PoolConfigBuilder setBitmapPool(PoolSpec bitmapPool) {
      this.bitmapPool = Checks.checkNotNull(bitmapPool);
      return this;
    }

    public PoolConfigBuilder setBitmapPoolParams(PoolSpecParams params) {
      this.bitmapPoolParams = Checks.checkNotNull(params);
      return this;
    }

    public PoolConfigBuilder setBitmapType(String bitmapType) {
      this.bitmapType = bitmapType;
      return this;
    }

    public PoolConfigBuilder setSmallBitmapPool(PoolSpec smallBitmapPool) {
      this.smallBitmapPool = smallBitmapPool;
      return this;
    }

    public PoolConfigBuilder setUseAshmem(boolean useAshmem) {
      this.useAshmem = useAshmem;
      return this;
    }

    public PoolConfigBuilder setMemoryTrimRegistry(VisibilityListener memoryTrimRegistry) {
      this.memoryTrimRegistry = memoryTrimRegistry;
      return this;
    }

    public PoolConfigBuilder setFlexBitmapPool(PoolSpec flexBitmapPool) {
      this.flexBitmapPool = Checks.checkNotNull(flexBitmapPool);
      return this;
    }

    public PoolConfigBuilder setFlexBitmapPoolParams(PoolSpecParams params) {
      this.flexBitmapPoolParams = Checks.checkNotNull(params);
      return this;
    }

    public PoolConfigBuilder setUseFlexPool(boolean useFlexPool) {
      this.useFlexPool = useFlexPool;
      return this;
    }

    public PoolConfigBuilder setAshmemBitmapPool(PoolSpec ashmemBitmapPool) {
      this.ashmemBitmapPool = Checks.checkNotNull(ashmemBitmapPool);
      return this;
    }

    public PoolConfigBuilder setAshmemBitmapPoolParams(PoolSpecParams params) {
      this.ashmemBitmapPoolParams = Checks.checkNotNull(params);
      return this;
    }
  }
}
