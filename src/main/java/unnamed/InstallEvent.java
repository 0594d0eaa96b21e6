/*
 * Describes one step of a theme or wallpaper install. The step code is paired with text data,
 * which can also be read back as a number.
 */
package unnamed;

/**
 * A step of a theme or wallpaper install on a device: code says which step (112 = the theme whose
 * id is the data finished installing); data is the task, theme id or device code the step is
 * about.
 */
public class InstallEvent {
    public final int code;
    public final String data;

    public InstallEvent(int code, String data) {
        this.code = code;
        this.data = data;
    }

    public InstallEvent(int code, int result) {
        // A numeric result is stored as its decimal text, which getResult parses back.
        this(code, String.valueOf(result));
    }

    public InstallEvent(int code) {
        // Empty data makes getResult return 0.
        this(code, "");
    }

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }

    public String getThemeIdentifier() {
        return data;
    }

    /** The number the step was posted with (e.g. the unit's refusal reason for 104/105/110/111). */
    public int getResult() {
        // Returns 0 when data is not a decimal integer, such as a theme id or an empty string.
        try {
            return Integer.parseInt(data);
        } catch (NumberFormatException notANumber) {
            return 0;
        }
    }
}
