/*
 * Wraps an AssetManager so that listing goes straight to it, while each subclass decides how a
 * requested asset path maps to another path; MappedAssetResolver hands that mapping to an
 * AssetLookup.PathMapper.
 */
package unnamed;

import android.content.res.AssetManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

public abstract class AssetResolver {
  public static class MappedAssetResolver extends AssetResolver {
    public final AssetLookup.PathMapper mapper;

    public MappedAssetResolver(@NonNull AssetManager assetManager, @NonNull AssetLookup.PathMapper mapper) {
      super(assetManager);
      this.mapper = mapper;
    }

    @Nullable
    @Override
    public String mapPath(@NonNull String assetPath) {
      return mapper.map(assetPath);
    }
  }

  @NonNull public final AssetManager assetManager;

  public AssetResolver(@NonNull AssetManager assetManager) {
    this.assetManager = assetManager;
  }

  /**
   * Annotated nullable, so callers must handle a path that has no mapping.
   */
  @Nullable
  public abstract String mapPath(@NonNull String assetPath);

  @NonNull
  public String[] listAssets(@NonNull String path) throws IOException {
    return assetManager.list(path);
  }
}
