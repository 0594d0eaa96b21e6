/*
 * A Map that also exposes an underlying Map and a getOrNull lookup by key.
 */
package unnamed;

import java.util.Map;
import org.jetbrains.annotations.NotNull;

public interface CustomMap<K, V> extends Map<K, V>, BaseInterface {
  @NotNull
  Map<K, V> getMap();

  V getOrNull(K k);
}
