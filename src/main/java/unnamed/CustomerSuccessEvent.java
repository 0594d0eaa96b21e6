/*
 * Immutable event holding only the order number, set once in the constructor.
 */
package unnamed;

/**
 * An after-sales request for the order was accepted; the order list hides its after-sales entry.
 */
public class CustomerSuccessEvent {
    private final String orderNo;

    public CustomerSuccessEvent(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderNo() {
        return orderNo;
    }
}
