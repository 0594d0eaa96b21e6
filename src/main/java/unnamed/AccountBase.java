/*
 * Base of a keyed metadata item: the key is fixed at creation and the data is assigned later.
 */
package unnamed;

/**
 * Base of the keyed metadata items AccountTypeName ("akID"), ApIdSetting ("apID") and PurdProcessor
 * ("purd"): the item's four-letter key and its data.
 */
public abstract class AccountBase {
    public final String type;
    /**
     * Null until one of the AccountSource factories supplies it.
     */
    public AccountSource data;

    protected AccountBase(String type) {
        this.type = type;
    }
}
