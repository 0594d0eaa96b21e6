package unnamed;

import com.facebook.infer.annotation.Nullsafe;

import java.io.IOException;
import com.facebook.binaryresource.BinaryResource;
import com.facebook.cache.common.WriterCallback;
import com.facebook.common.disk.DiskTrimmable;
import javax.annotation.Nullable;

@Nullsafe(Nullsafe.Mode.LOCAL)
public interface DiskCache extends DiskTrimmable {

  /**
   * contains, isExpired and isPinned all key on UriSource, the same key type used by get and put.
   */
  boolean contains(UriSource cacheKey);

  boolean isExpired(UriSource cacheKey);

  boolean isPinned(UriSource cacheKey);

  /**
   * Gets the resource with specified UriSource.
   *
   * @param cacheKey unique key identifying cached resource
   */
  @Nullable
  BinaryResource get(UriSource cacheKey);

  /**
   * Writes results to the underlying storage, associating with key
   *
   * @param key key under which to store resource
   * @param resource associated with key
   * @return Cached resource
   * @throws IOException
   */
  @Nullable
  BinaryResource put(UriSource key, WriterCallback resource) throws IOException;

  boolean isEnabled();

  long getSize();

  long getCount();

  /**
   * remove and clear return nothing, so callers cannot tell whether an entry existed.
   */
  void remove(UriSource oldKey);

  void clear();

  FileCacheStorage.CacheIndex openEntryStream() throws IOException;

  /**
   * Returns a long and takes the target size as a long.
   */
  long trimToSize(long desiredSize);
}
