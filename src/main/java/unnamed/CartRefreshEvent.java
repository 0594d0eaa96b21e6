package unnamed;

/**
 * Posted after goods were added to the cart, so that cart views reload.
 */
public class CartRefreshEvent {
}
