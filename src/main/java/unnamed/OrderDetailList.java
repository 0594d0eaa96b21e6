package unnamed;

import com.cytefen.thinkride.ft.order.OrderDetail;

/**
 * 订单明细记录 列表
 */
public class OrderDetailList extends BaseList<OrderDetail> {
}
