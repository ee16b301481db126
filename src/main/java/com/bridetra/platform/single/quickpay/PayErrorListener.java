package com.bridetra.platform.single.quickpay;

import android.view.View;

class PayErrorListener implements View.OnClickListener {
	final QuickpayView.OrderQueryCallback owner;
	private final int code;
	private final String message;

	PayErrorListener(QuickpayView.OrderQueryCallback orderQueryCallback, int code, String message) {
		this.owner = orderQueryCallback;
		this.code = code;
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		// Resend state is cleared only when a resend was allowed. This stops the countdown before
		// the failure is reported with the stored message.
		if (owner.owner.canResendCode) {
			owner.owner.countingDown = false;
			owner.owner.canResendCode = false;
		}
		owner.owner.notifyPayFailed(code, this.message);
	}
}
