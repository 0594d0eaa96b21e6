package unnamed;

/**
 * Wraps one public, mutable name string, set by the constructor.
 */
public class NameHolder2 {
    public String name;

    public NameHolder2(String s) {
        name = s;
    }

    public String getName() {
        return name;
    }
}
