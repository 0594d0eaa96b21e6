/*
 * Finds Weex components by instance id and ref through the global render manager, and reaches
 * their host views.
 */
package unnamed;

import android.view.View;

import androidx.annotation.Nullable;

import com.taobao.weex.WXSDKManager;
import com.taobao.weex.ui.component.WXComponent;

public class WXComponentUtils {
    private WXComponentUtils() {
    }

    @Nullable
    public static WXComponent findComponent(@Nullable String instanceId, @Nullable String ref) {
        return WXSDKManager.getInstance().getWXRenderManager().getWXComponent(instanceId, ref);
    }

    @Nullable
    public static View findHostView(@Nullable String instanceId, @Nullable String ref) {
        WXComponent findComponent = findComponent(instanceId, ref);
        // When no component matches, null is returned and no host view is asked for.
        if (findComponent == null) {
            return null;
        }
        return findComponent.getHostView();
    }
}
