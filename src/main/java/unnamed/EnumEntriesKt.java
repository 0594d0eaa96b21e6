/*
 * Holds one static generic method for Kotlin callers, published and inline-only, typed to yield an
 * enum type's entries.
 */
package unnamed;

import kotlin.PublishedApi;
import kotlin.SinceKotlin;
import kotlin.internal.InlineOnly;
import kotlin.NotImplementedError;

public final class EnumEntriesKt {

  // Stub body; always throws NotImplementedError.
  @PublishedApi
  @SinceKotlin(version = "1.9")
  @InlineOnly
  public static final <T extends Enum<T>> kotlin.enums.EnumEntries<T> enumEntries() {
    throw new NotImplementedError();
  }
}
