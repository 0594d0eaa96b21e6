package unnamed;

/**
 * The list that shows an OrderItem (the order adapter); an item is bound to it on first display.
 */
public interface OrderItemHost {
}
