/*
 * On click, stops any running resend-code countdown by clearing countingDown and canResendCode,
 * but only when a resend is allowed. It then reports the failure through notifyPayFailed with the
 * code and message given at construction.
 */
package com.bridetra.platform.single.quickpay;

import android.view.View;

class PayErrorListener implements View.OnClickListener {
	final OrderQueryCallback owner;
	private final int code;
	private final String message;

	PayErrorListener(OrderQueryCallback orderQueryCallback, int code, String message) {
		this.owner = orderQueryCallback;
		this.code = code;
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		if (owner.quickpayView.canResendCode) {
			owner.quickpayView.countingDown = false;
			owner.quickpayView.canResendCode = false;
		}
		owner.quickpayView.notifyPayFailed(code, this.message);
	}
}
