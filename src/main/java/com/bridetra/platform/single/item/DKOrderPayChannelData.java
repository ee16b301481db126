package com.bridetra.platform.single.item;

/**
 * The channel an order was paid through.
 */
public enum DKOrderPayChannelData {
    /**
     * Quick pay is the only channel this enum can name.
     */
    DK_ORDER_CHANNEL_QUICKPAY
}
