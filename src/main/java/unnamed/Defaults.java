package unnamed;

/**
 * The defaults a BaseConfig uses, written from its one caller (NamedConfig calls only create()).
 */
public final class Defaults {
    private Defaults() {
    }

    public static Defaults create() {
        return new Defaults();
    }
}
