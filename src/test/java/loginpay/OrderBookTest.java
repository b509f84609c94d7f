/*
 * Feeds two orders into SdkManager.onOrderComplete, one with status 0 and one with status 1.
 * Through OrderManager it checks that only the status 0 order is listed as unshipped. Consuming it
 * answers a non-empty string and removes it, and consuming it again answers an empty string.
 */
package loginpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.carrier.OrderManager;
import app.carrier.ReaderSettings;
import app.carrier.SdkManager;

/** The order book's rules: only paid orders are listed as unshipped, and consuming one takes it off. */
@RunWith(RobolectricTestRunner.class)
public class OrderBookTest {

    /**
     * Builds a ReaderSettings with the id in its summary and the given status. Here 0 is the paid
     * case and 1 the failed one.
     */
    private static ReaderSettings order(String id, int status) {
        ReaderSettings order = new ReaderSettings();
        order.setSummary(id);
        order.setStatus(status);
        return order;
    }

    @Test
    public void paidOrderIsListedUntilConsumed() {
        SdkManager.sharedInstance().onOrderComplete(order("paid-1", 0));
        SdkManager.sharedInstance().onOrderComplete(order("failed-1", 1));
        String list = OrderManager.getInstance().getUnshippedOrderList();
        assertTrue(list, list.contains("paid-1"));
        // The status 1 order never enters the unshipped list.
        assertFalse(list, list.contains("failed-1"));

        assertFalse(OrderManager.getInstance().consumeOrderLocked("paid-1").isEmpty());
        assertFalse(OrderManager.getInstance().getUnshippedOrderList().contains("paid-1"));
        // A second consume of the same id finds nothing and answers empty, so each order is handed
        // out once.
        assertEquals("", OrderManager.getInstance().consumeOrderLocked("paid-1"));
    }
}
