package com.bridetra.platform.single.item;

/**
 * Whether an order was paid.
 */
public enum DKOrderStatus {
    /**
     * There are two states only: an order is either paid or not.
     */
    DK_ORDER_STATUS_SUCCESS,
    DK_ORDER_STATUS_FAIL
}
