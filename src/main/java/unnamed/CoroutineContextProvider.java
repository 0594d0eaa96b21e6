/*
 * Declares one source of a Kotlin CoroutineContext, which its annotation marks as never null.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public interface CoroutineContextProvider {
  @NotNull
  kotlin.coroutines.CoroutineContext getCoroutineContext();
}
