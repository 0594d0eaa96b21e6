/*
 * Event carrying a data string and a SceneType-annotated int. The one-argument constructor leaves
 * type at 0, and toString prints both fields.
 */
package unnamed;

public class SceneChangeEvent {
    public String data;
    @SceneType
    public int type;

    public SceneChangeEvent(String data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "SceneChangeEvent{" +
                "data='" + data + '\'' +
                ", type=" + type +
                '}';
    }

    public SceneChangeEvent(String data, int type) {
        this.data = data;
        this.type = type;
    }
}
