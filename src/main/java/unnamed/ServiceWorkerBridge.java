/*
 * Builds a ServiceWorkerBridge after handing the context to the SDK instance from y.a() through c.
 * When e() returns true it wraps the controller from f().g0() and forwards both settings and
 * client calls to it; otherwise it returns a new u.
 */
package unnamed;

import android.content.Context;

import com.tencent.smtt.sdk.u;

public abstract class ServiceWorkerBridge {
    public abstract ServiceWorkerSettings getServiceWorkerSettings();

    public abstract void setServiceWorkerClient(ServiceWorkerClientHandler serviceWorkerClientHandler);

    public static ServiceWorkerBridge create(Context context) {
        com.tencent.smtt.sdk.y sdkInstance = com.tencent.smtt.sdk.y.a();
        sdkInstance.c(context);
        if (sdkInstance.e()) {
            final ServiceWorkerControllerBridge controller = com.tencent.smtt.sdk.y.a().f().g0();
            // A null controller yields null, not the u fallback, so callers must handle null.
            if (controller == null) {
                return null;
            }
            return new ServiceWorkerBridge() {
                @Override
                public ServiceWorkerSettings getServiceWorkerSettings() {
                    return controller.getServiceWorkerWebSettings();
                }

                @Override
                public void setServiceWorkerClient(ServiceWorkerClientHandler serviceWorkerClientHandler) {
                    controller.setServiceWorkerClient(serviceWorkerClientHandler);
                }
            };
        }
        return new u();
    }
}
