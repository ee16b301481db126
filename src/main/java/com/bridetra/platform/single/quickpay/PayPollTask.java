/*
 * Runnable that logs a debug line and asks the owner's QuickpayView to query the pay result for
 * payOrder's id, read when it runs rather than when it is created.
 */
package com.bridetra.platform.single.quickpay;

import android.util.Log;

class PayPollTask implements Runnable {
	final PayCallback owner;

	PayPollTask(PayCallback payCallback) {
		this.owner = payCallback;
	}

	@Override
	public void run() {
		Log.d("QuickpayPaymentSendServerListener", " ORDER_STATUS_DEALING");
		owner.quickpayView.queryPayResult(owner.quickpayView.payOrder.orderId);
	}
}
