package unnamed;

import android.view.View;

public interface ViewSource {
  @Nullable View getView();
}
