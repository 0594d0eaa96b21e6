/*
 * Single-method callback; the implementer gets only the id of the confirmed order.
 */
package unnamed;

/** Told the order whose receipt the user confirmed in ConfirmReceiptDialog. */
public interface ConfirmReceiptListener {

    void onConfirm(String orderId);
}
