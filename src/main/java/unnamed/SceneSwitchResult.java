/*
 * Both values are final and set once at construction, so a reply read later cannot change under
 * its reader.
 */
package unnamed;

/** The flexible screen's answer to a scene switch (event 457): the scene and the result code. */
public class SceneSwitchResult {
    private final int scene;
    private final int result;

    public SceneSwitchResult(int scene, int result) {
        this.scene = scene;
        this.result = result;
    }

    public int getScene() {
        return scene;
    }

    public int getResult() {
        return result;
    }
}
