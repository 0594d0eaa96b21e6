package unnamed;

/**
 * An entry of the adv_list the server sends with the user's device info.
 */
public class AdvItem {
}
