package unnamed;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import android.graphics.drawable.Drawable;

/**
 * The interface allows to provide drawable icons for tabs.
 *
 */
public interface IconProvider {

    /**
     * Provide tab icon
     *
     * @return drawable can be null.
     */
    @Nullable
    public Drawable getIcon(@NotNull TabInfo tabInfo);

    /**
     * Does the IconProvider have an icon for the Tab?
     */
    public boolean hasIcon(@NotNull TabInfo tabInfo);
}
