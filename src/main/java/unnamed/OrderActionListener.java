/*
 * Callbacks the order list calls for a tapped row and for each row button.
 */
package unnamed;

/**
 * What the order list does when a row or one of its buttons is tapped.
 */
public interface OrderActionListener {
    void onOrderClick(OrderItem item);

    void onInvoiceClick(OrderItem item);

    void onDeleteOrderClick(OrderItem item);

    void onPayClick(OrderItem item);

    void onViewLogisticsClick(OrderItem item);

    void onConfirmReceiptClick(OrderItem item);
}
