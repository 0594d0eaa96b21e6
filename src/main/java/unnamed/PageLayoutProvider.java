package unnamed;

import androidx.annotation.LayoutRes;

public interface PageLayoutProvider {
    /**
     * The layout resource id, 0 by default
     * @return int
     */
    @Deprecated
    default @LayoutRes int getLayoutId(){
        return 0;
    }

    /**
     * Both defaults return 0 or null, so an implementer overrides only the one it uses.
     */
    default PageBaseView getPageBaseView() {
        return null;
    }

}
