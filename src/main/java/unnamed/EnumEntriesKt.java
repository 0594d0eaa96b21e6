package unnamed;

import kotlin.NotImplementedError;

/**
 * Static holder for enumEntries only; it has no state or instances.
 */
public final class EnumEntriesKt {

  // Stub body; always throws NotImplementedError.
  @Serializable2
  @SinceVersion(version = "1.9")
  @InlineOnlyApi
  public static final <T extends Enum<T>> EnumEntryList<T> enumEntries() {
    throw new NotImplementedError(null, 1, null);
  }
}
