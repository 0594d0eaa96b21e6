/*
 * Passes NAME_KEY to the BaseConfig constructor, then sets defaults from Defaults.create().
 */
package unnamed;

public final class NamedConfig extends BaseConfig {
    public static final String NAME_KEY = "©nam";

    public NamedConfig() {
        super(NAME_KEY);
        this.defaults = Defaults.create();
    }
}
