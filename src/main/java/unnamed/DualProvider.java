/*
 * Exposes two getters: one returns a gcanvas bridge callback map, the other a callback array.
 */
package unnamed;

public interface DualProvider {
    com.taobao.gcanvas.bridges.spec.bridge.IJSCallbackMap getPrimary();

    com.taobao.gcanvas.bridges.spec.bridge.IJSCallbackArray getSecondary();
}
