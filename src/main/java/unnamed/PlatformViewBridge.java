/*
 * Routes Flutter platform-view channel calls between two controllers. An ID that the secondary
 * controller resolves to a view is handled there, and every other ID falls through to the primary.
 * Creation calls are not routed by ID: hybrid creation goes to the secondary and texture-layer or
 * platform-view-layer creation to the primary. Accessibility bridges are attached to and detached
 * from both. attach connects both controllers and then makes this object the delegate of the
 * primary controller's registry.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.flutter.embedding.engine.systemchannels.PlatformViewCreationRequest;
import io.flutter.view.AccessibilityBridge;
import io.flutter.view.TextureRegistry;

public class PlatformViewBridge implements PlatformViewDelegate, PlatformViewChannel.Handler {
    public PlatformViewController primaryController;
    public HybridViewController secondaryController;

    public PlatformViewBridge(PlatformViewController primaryController, HybridViewController secondaryController) {
        this.primaryController = primaryController;
        this.secondaryController = secondaryController;
    }

    @Override
    public void offset(int viewId, double x, double y) {
        // An offset for a view owned by the secondary controller is ignored; only primary views
        // are moved.
        if (secondaryController.getPlatformViewById(viewId) != null) {
            // nothing impl
        } else {
            primaryController.channelHandler.offset(viewId, x, y);
        }
    }

    @Override
    public boolean usesVirtualDisplay(int viewId) {
        if (secondaryController.getPlatformViewById(viewId) != null) {
            return secondaryController.usesVirtualDisplay(viewId);
        } else {
            return primaryController.usesVirtualDisplay(viewId);
        }
    }

    @Override
    public void detachAccessibilityBridge() {
        // Both controllers are detached, mirroring attachAccessibilityBridge, because either one
        // can own views routed here.
        primaryController.detachAccessibilityBridge();
        secondaryController.detachAccessibilityBridge();
    }

    @Override
    public void createHybridView(@NonNull PlatformViewCreationRequest request) {
        // Unlike the ID-routed calls, creation picks the controller by request kind rather than by
        // view lookup.
        secondaryController.channelHandler.createForPlatformViewLayer(request);
    }

    @Override
    public void resize(@NonNull PlatformViewChannel.ResizeRequest request, @NonNull PlatformViewChannel.ResizeCallback res) {
        // Resize requests for secondary views are dropped without calling res, so this method
        // never answers the callback for them.
        if (secondaryController.getPlatformViewById(request.viewId) != null) {
            // nothing impl
        } else {
            primaryController.channelHandler.resize(request, res);
        }
    }

    @Override
    public long createForTextureLayer(@NonNull PlatformViewCreationRequest request) {
        return primaryController.channelHandler.createForTextureLayer(request);
    }

    @Override
    public boolean isHybridEnabled() {
        // Hybrid support is reported by the secondary controller alone.
        return secondaryController.isEnabled();
    }

    @Override
    public void handleAction(int viewId, int action) {
        if (secondaryController.getPlatformViewById(viewId) != null) {
            secondaryController.channelHandler.handleAction(viewId, action);
        } else {
            primaryController.channelHandler.handleAction(viewId, action);
        }
    }

    @Override
    public void clearFocus(int viewId) {
        if (secondaryController.getPlatformViewById(viewId) != null) {
            secondaryController.channelHandler.clearFocus(viewId);
        } else {
            primaryController.channelHandler.clearFocus(viewId);
        }
    }

    @Override
    public void onTouch(@NonNull PlatformViewTouch request) {
        if (secondaryController.getPlatformViewById(request.viewId) != null) {
            secondaryController.channelHandler.onTouch(request);
        } else {
            primaryController.channelHandler.onTouch(request);
        }
    }

    @Override
    public void dispose(int viewId) {
        if (secondaryController.getPlatformViewById(viewId) != null) {
            secondaryController.channelHandler.dispose(viewId);
        } else {
            primaryController.channelHandler.dispose(viewId);
        }
    }

    @Override
    public void createForPlatformViewLayer(@NonNull PlatformViewCreationRequest request) {
        primaryController.channelHandler.createForPlatformViewLayer(request);
    }

    @Override
    public void attachAccessibilityBridge(@NonNull AccessibilityBridge bridge) {
        primaryController.attachAccessibilityBridge(bridge);
        secondaryController.attachAccessibilityBridge(bridge);
    }

    @Nullable
    @Override
    public View getPlatformViewById(int viewId) {
        // When an ID exists in both controllers, the secondary's view wins, the same precedence
        // every routed call here uses.
        if (secondaryController.getPlatformViewById(viewId) != null) {
            return secondaryController.getPlatformViewById(viewId);
        } else {
            return primaryController.getPlatformViewById(viewId);
        }
    }

    @Override
    public void synchronizeViews(boolean enable) {
        // Synchronization is forwarded to the primary handler only.
        primaryController.channelHandler.synchronizeViews(enable);
    }

    public void attach(@Nullable Context context, @NonNull TextureRegistry textureRegistry, @NonNull Messenger binaryMessenger) {
        primaryController.attach(context, textureRegistry, binaryMessenger);
        // The secondary controller is attached without the texture registry.
        secondaryController.attach(context, binaryMessenger);

        // Set after both controllers are attached, so the delegate is installed only once both are
        // connected.
        primaryController.getRegistry().setDelegate(PlatformViewBridge.this);
    }
}
