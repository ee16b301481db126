package com.bridetra.platform.single.callback;

import com.bridetra.platform.single.item.DKOrderInfoData;

/**
 * The game's pay callback: 3010 for a paid order, 3011 for a failed one.
 */
public interface IDKPayCallBack {

    /**
     * result holds the order's id, product, price, channel and status.
     */
    void onOrderResult(int code, DKOrderInfoData result);
}
