/*
 * Implementers supply a layout resource id; initView then receives the root view inflated from it.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

/**
 * A page's view part: the layout a screen shows for it, and the set-up run on that layout once it
 * is inflated.
 */
public interface PageBaseView {

    int getLayoutId();

    void initView(Bundle savedInstanceState, View rootView);
}
