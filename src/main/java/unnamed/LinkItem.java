/*
 * Gives the name a linked device shows in an accessory's link list.
 */
package unnamed;

/**
 * One device an accessory is linked with (shown in the accessory's link list).
 */
public interface LinkItem {
    String getName();
}
