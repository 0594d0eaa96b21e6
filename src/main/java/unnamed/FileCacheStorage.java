/*
 * Defines the storage contract behind a disk cache. It covers reading an index, listing and sizing
 * entries, and writing, looking up, deleting and purging resources identified by a resource id
 * plus a key object. Writes go through the CacheWriter that openWriter returns, whose reserve,
 * open, commit and cleanUp methods form the write path. CacheIndex gathers CacheFileInfo records
 * and a count per name. CacheEntry describes a stored resource by id, size and timestamp.
 */
package unnamed;

import com.facebook.infer.annotation.Nullsafe;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.facebook.binaryresource.BinaryResource;
import com.facebook.cache.common.WriterCallback;
import javax.annotation.Nullable;

@Nullsafe(Nullsafe.Mode.LOCAL)
public interface FileCacheStorage {

  CacheIndex readIndex() throws IOException;

  boolean isExternal();

  boolean isEnabled();

  String getDirectoryPath();

  void clearAll() throws IOException;

  Collection<CacheEntry> getEntries() throws IOException;

  long sizeOf(CacheEntry resourceEntry) throws IOException;

  CacheWriter openWriter(String resourceId, Object resourceKey) throws IOException;

  boolean contains(String resourceId, Object resourceKey) throws IOException;

  boolean deleteFor(String resourceId, Object resourceKey) throws IOException;

  void purgeResources();

  /**
   * Marked nullable, so callers must handle a resource that is not present.
   */
  @Nullable
  BinaryResource getResource(String resourceId, Object resourceKey) throws IOException;

  long remove(String resourceId) throws IOException;

  class CacheFileInfo {

    public final String key;
    public final String path;
    public final String resourceId;
    public final float score;
    public final String tag;

    public CacheFileInfo(
        String key,
        String path,
        String resourceId,
        float cacheScore,
        String cacheTag) {
      this.key = key;
      this.path = path;
      this.resourceId = resourceId;
      this.score = cacheScore;
      this.tag = cacheTag;
    }

  }

  class CacheIndex {
    /**
     * Both collections start empty and are public and mutable, so whoever builds the index fills
     * them directly.
     */
    public List<CacheFileInfo> entries;
    public Map<String,Integer> countsByName;

    public CacheIndex() {
      this.entries = new ArrayList<CacheFileInfo>();
      this.countsByName = new HashMap<>();
    }

  }

  public interface CacheWriter {

    BinaryResource reserve(Object resourceKey, long totalSize) throws IOException;

    BinaryResource open(Object resourceKey) throws IOException;

    void commit(WriterCallback resourceHandle, Object context) throws IOException;

    boolean cleanUp();
  }

  interface CacheEntry {

    BinaryResource getResource();

    String getId();

    long getSize();

    long getTimestamp();

  }

}
