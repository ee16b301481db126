package com.bridetra.platform.single.store;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Each order's last known status, kept on the device by order id.
 */
public class OrderStore {

    private final SharedPreferences preferences;

    private OrderStore(Context context) {
        preferences = context.getSharedPreferences("dk_order_store", Context.MODE_PRIVATE);
    }

    /**
     * Each call builds a new store, but every instance uses the same private preferences file, so
     * a status written through one is read by any other.
     */
    public static OrderStore getInstance(Context context) {
        return new OrderStore(context);
    }

    public void updateStatus(String orderId, String status) {
        // apply writes to disk in the background; a later read in this process already sees the
        // new value.
        preferences.edit().putString(orderId, status).apply();
    }
}
