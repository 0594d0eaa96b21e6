/*
 * HomeTestHost's server registers a MineArea that holds the orders. Each test adds an order for
 * the host's account, opens a screen through its start or launch intent and reads its views. The
 * tests cover the detail screen's price and time, a list row's pay countdown leading to
 * PayCashierActivity, where payment is requested but shown as unavailable, and an order whose pay
 * time runs out while the list is open.
 */
package com.cytefen.thinkride.ft.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.home.HomeTestHost;
import com.cytefen.thinkride.ft.motornavi.PayCashierActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.backend.MineArea;
import unnamed.DateTimeUtils;
import unnamed.PriceFormatter;

/** The user's unpaid order is listed; paying it at the cashier leaves it unpaid (no payment provider); an order's detail. */
@RunWith(RobolectricTestRunner.class)
public class OrderListActivityTest {

    private HomeTestHost host;
    /**
     * One per test instance; setUp registers it with the server so order requests reach it.
     */
    private final MineArea orders = new MineArea();

    @Before
    public void setUp() throws Exception {
        host = new HomeTestHost("rider");
        host.server.register(orders);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void anOrdersDetailShowsItsPriceAndWhenItWasMade() throws Exception {
        // Seconds since the epoch. The detail is expected to format the time in milliseconds:
        // 1,700,000,000 s becomes 1,700,000,000,000 ms.
        long made = 1_700_000_000L;
        orders.addOrder(host.account, "SO1002", 2, 2, 2, 19.9, made, "Navigation year pack");
        Activity mine = Robolectric.setupActivity(Activity.class);
        OrderDetailActivity.launch(mine, "SO1002");
        OrderDetailActivity detail = HomeTestHost.launch(shadowOf(mine).getNextStartedActivity());
        // Waits on the time text, which is empty until the detail has loaded.
        HomeTestHost.waitFor(() -> detail.timeText.getText().length() > 0);
        assertEquals(PriceFormatter.format(19.9f), detail.priceText.getText().toString());
        assertEquals(DateTimeUtils.formatDateTime(made * 1000L), detail.timeText.getText().toString());
    }

    /** The order list, opened from the mine page, once it shows its one order's row. */
    private static OrderListActivity openWithOneOrder() throws Exception {
        Activity mine = Robolectric.setupActivity(Activity.class);
        OrderListActivity.start(mine);
        OrderListActivity list = HomeTestHost.launch(shadowOf(mine).getNextStartedActivity());
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // The adapter counts its empty view as one item until the list arrives.
        HomeTestHost.waitFor(() -> rows.getChildCount() == 1 && rows.getChildAt(0).findViewById(R.id.tv_goods_title_single) != null);
        return list;
    }

    @Test
    public void unpaidOrderIsListedAndStaysUnpaidAtTheCashier() throws Exception {
        // Created now, so the countdown starts near 15:00.
        orders.addOrder(host.account, "SO1001", 2, 2, 1, 19.9, System.currentTimeMillis() / 1000, "Navigation year pack");
        OrderListActivity list = openWithOneOrder();
        View row = ((RecyclerView) list.findViewById(R.id.recycler_view)).getChildAt(0);
        assertEquals("Navigation year pack", ((TextView) row.findViewById(R.id.tv_goods_title_single)).getText().toString());
        assertEquals(list.getString(R.string.status_wait_for_pay), ((TextView) row.findViewById(R.id.tv_order_status_single)).getText().toString());
        View pay = row.findViewById(R.id.bt_handle);
        assertEquals(View.VISIBLE, pay.getVisibility());
        // The pay countdown runs on the server's clock: 15 minutes from the order's creation.
        String countdown = ((TextView) pay).getText().toString();
        // Accepts 14 or 15 minutes, because some seconds pass before the row is read: for example
        // "… 14:59" or "… 15:00".
        assertTrue(countdown, countdown.matches(list.getString(R.string.payment) + " 1[45]:\\d\\d"));

        // The click only records the intent; the test launches the cashier from it below.
        pay.performClick();
        Intent cashierIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(PayCashierActivity.class.getName(), cashierIntent.getComponent().getClassName());
        assertEquals("SO1001", cashierIntent.getStringExtra(PayCashierActivity.EXTRA_ORDER_NO));
        PayCashierActivity cashier = HomeTestHost.launch(cashierIntent);
        assertEquals("SO1001", ((TextView) cashier.findViewById(R.id.tv_order_no)).getText().toString());

        cashier.findViewById(R.id.bt_handle).performClick();
        HomeTestHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // Pay is refused with the unavailable toast. The server still received one pay request for
        // SO1001, and the cashier stays open.
        assertEquals(cashier.getString(R.string.pay_unavailable), ShadowToast.getTextOfLatestToast());
        assertEquals(java.util.List.of("SO1001"), orders.payRequests);
        assertFalse(cashier.isFinishing());
    }

    @Test
    public void anUnpaidOrderReadsCanceledWhenItsPayTimeRunsOut() throws Exception {
        // 15 minutes to pay; this one has a few seconds left
        orders.addOrder(host.account, "SO1003", 2, 2, 1, 19.9, System.currentTimeMillis() / 1000 - 897, "Navigation year pack");
        OrderListActivity list = openWithOneOrder();
        View row = ((RecyclerView) list.findViewById(R.id.recycler_view)).getChildAt(0);
        View pay = row.findViewById(R.id.bt_handle);
        assertEquals(View.VISIBLE, pay.getVisibility());

        // the countdown ticks each second until the pay time is over
        for (int i = 0; i < 400 && pay.getVisibility() == View.VISIBLE; i++) {
            // idleFor advances the looper clock by 100 ms, running the posted ticks. The sleep
            // lets real time pass toward the deadline. At most 400 rounds are made.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(25);
        }
        // INVISIBLE, not GONE, so the button keeps its place in the row.
        assertEquals(View.INVISIBLE, pay.getVisibility());
        assertEquals(list.getString(R.string.trade_canceled), ((TextView) row.findViewById(R.id.tv_order_status_single)).getText().toString());
    }
}
