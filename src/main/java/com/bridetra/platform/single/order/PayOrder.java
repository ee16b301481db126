/*
 * An order's data, Serializable so it can travel as an Intent extra. The game fills the public
 * fields, while the user and channel ids are fixed at construction.
 */
package com.bridetra.platform.single.order;

import java.io.Serializable;
import java.util.HashMap;

/**
 * An order the game asks the SDK to pay.
 */
public class PayOrder implements Serializable {

    public String orderId;
    public String cpOrderId;
    public String price;
    public String productId;
    public String productName;
    public String extraInfo;
    /**
     * The order is serialized with this map, so its entries must be serializable too for the order
     * to pass as an extra.
     */
    public HashMap payInfo = new HashMap();
    private final String userId;
    private final String channelId;

    public PayOrder(String userId, String channelId) {
        this.userId = userId;
        this.channelId = channelId;
    }

    public String getPrice() {
        return price;
    }

    /**
     * The amount to pay, in yuan: the order's price.
     */
    public String getAmount() {
        // Returns the price text unchanged, such as "6" for the sample order.
        return price;
    }

    public String getUserId() {
        return userId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
