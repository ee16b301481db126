/*
 * Runnable for OrderQueryCallback that logs a debug line and asks the QuickpayView to query the
 * pay result of its current order. The order id is read at run time, not when the runnable is
 * created.
 */
package com.bridetra.platform.single.quickpay;

import android.util.Log;

class PollPayStatusTask implements Runnable {
	final OrderQueryCallback owner;

	PollPayStatusTask(OrderQueryCallback orderQueryCallback) {
		this.owner = orderQueryCallback;
	}

	@Override
	public void run() {
		Log.d("QuickpayPaymentOrderAcceptedListener", " ORDER_STATUS_DEALING");
		owner.quickpayView.queryPayResult(owner.quickpayView.payOrder.orderId);
	}
}
