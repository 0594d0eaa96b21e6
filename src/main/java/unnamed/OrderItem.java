/*
 * Wraps one OrderEntity for the order list, together with the host that shows it.
 */
package unnamed;

import com.cytefen.thinkride.ft.order.OrderEntity;

/**
 * A row of the order list: the order and the list that shows it.
 */
public class OrderItem {
    private final OrderEntity order;
    /**
     * Null until setItemHost is called.
     */
    private OrderItemHost itemHost;

    public OrderItem(OrderEntity order) {
        this.order = order;
    }

    public OrderEntity getOrder() {
        return order;
    }

    public OrderItemHost getItemHost() {
        return itemHost;
    }

    public void setItemHost(OrderItemHost itemHost) {
        this.itemHost = itemHost;
    }

    /** Milliseconds left to pay an unpaid order. */
    public long getRemainingTime() {
        // Comes straight from the OrderEntity; nothing is cached here.
        return order.getRemainingTime();
    }
}
