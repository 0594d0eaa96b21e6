/*
 * Contract for supplying a View, which may be null.
 */
package unnamed;

import android.view.View;
import androidx.annotation.Nullable;

public interface ViewSource {
  @Nullable View getView();
}
