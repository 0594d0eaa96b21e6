/*
 * Event that carries the number of the order whose receipt was confirmed.
 */
package unnamed;

/**
 * Receipt of the order's goods was confirmed; the order list shows it as successful.
 */
public class OrderReceiptEvent {
    private final String orderNo;

    public OrderReceiptEvent(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderNo() {
        return orderNo;
    }
}
