/*
 * Carries the number of the order an invoice was requested for.
 */
package unnamed;

/**
 * An invoice was requested for the order; the order list shows it as invoiced.
 */
public class InvoiceEvent {
    private final String orderNo;

    public InvoiceEvent(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderNo() {
        return orderNo;
    }
}
