/*
 * Runs OrderQueryTask against the test server and checks two outputs: the status text written to
 * the order store's preferences and the JSON strings passed to the callback. Orders are created
 * through the inherited card-binding flow, and the id of each comes from the latest result it
 * reports. stored reads the raw preference file by the same name that OrderStore uses, and returns
 * null for an order that was never written.
 */
package com.bridetra.platform.single.order.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.content.Context;

import com.bridetra.platform.single.order.PayOrder;
import com.bridetra.platform.single.quickpay.QuickpayTestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OrderQueryTaskTest extends QuickpayTestBase {

    private final List<String> responses = new ArrayList<>();

    /** Pays a new order with the credit card entered anew through the quickpay screen. */
    private static PayOrder payNewOrder() {
        bindCreditCard();
        PayOrder order = new PayOrder("user1", "channel1");
        // The latest entry in results must belong to the pay that bindCreditCard just ran, so each
        // order needs its own bindCreditCard call.
        order.orderId = results.get(results.size() - 1).getDkOrderId();
        order.productId = "gem60";
        order.price = "6";
        return order;
    }

    private static String stored(String orderId) {
        return RuntimeEnvironment.getApplication().getSharedPreferences("dk_order_store", Context.MODE_PRIVATE)
                .getString(orderId, null);
    }

    /**
     * The orders are copied into a new mutable list, and responses collects every callback string
     * in the order they arrive.
     */
    private void query(PayOrder... orders) {
        new OrderQueryTask().setCallback(responses::add)
                .execute(new ArrayList<>(Arrays.asList(orders)), RuntimeEnvironment.getApplication());
    }

    @Test
    public void storesUnpaidAndPaidOrdersAndTellsTheGameOfThePaidOne() throws Exception {
        PayOrder unpaid = payNewOrder();
        // The first order was paid before the server was switched to paid, and the test expects
        // status 2 for it and 3 for the second.
        server.setPaid(true);
        PayOrder paid = payNewOrder();
        query(unpaid, paid);
        // Only the later order's entry is awaited; the assertions expect the earlier order to be
        // written by then as well.
        await(() -> stored(paid.orderId) != null);
        assertEquals("2", stored(unpaid.orderId));
        assertEquals("3", stored(paid.orderId));
        // Only the paid order reaches the callback, with code 2010 and its id under data.orderId.
        assertEquals(1, responses.size());
        JSONObject result = new JSONObject(responses.get(0));
        assertEquals(2010, result.getInt("code"));
        assertEquals(paid.orderId, result.getJSONObject("data").getString("orderId"));
    }

    @Test
    public void aNullOrderOrOneTheServerDoesNotKnowStopsTheQueries() {
        PayOrder unknown = new PayOrder("user1", "channel1");
        unknown.orderId = "999";
        PayOrder unpaid = payNewOrder();
        // A null first element, or a first order with an id the server does not know, must stop
        // the whole list before the valid order is queried.
        query(null, unpaid);
        query(unknown, unpaid);
        int[] rounds = {0};
        // With no entry to wait for, this polls a fixed 100 rounds and then checks that nothing
        // was stored.
        await(() -> ++rounds[0] > 100);
        assertNull(stored(unpaid.orderId));
        // doInBackground with a null context is expected to throw NullPointerException even when
        // the list is empty.
        assertThrows(NullPointerException.class, () -> new OrderQueryTask().doInBackground(new ArrayList<>(), null));
    }
}
