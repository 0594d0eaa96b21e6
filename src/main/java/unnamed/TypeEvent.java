/*
 * Immutable pair of a step code and its text, which subscribers read through the getters or the
 * public final fields.
 */
package unnamed;

/**
 * A step of a wallpaper install on a device, as InstallEvent is for themes: type says which step;
 * data is the wallpaper code or task the step is about.
 */
public class TypeEvent {
    public final int type;
    public final String data;

    public TypeEvent(int type, String data) {
        this.type = type;
        this.data = data;
    }

    public TypeEvent(int type) {
        // Without data the text is empty rather than null.
        this(type, "");
    }

    public int getType() {
        return type;
    }

    public String getData() {
        return data;
    }
}
