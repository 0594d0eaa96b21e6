package unnamed;

/**
 * Base of NamedConfig: a config bound to a key, with the defaults it uses.
 */
public class BaseConfig {
    public final String key;
    public Defaults defaults;

    public BaseConfig(String key) {
        this.key = key;
    }
}
