/*
 * On click, clears countingDown and canResendCode when a code resend is allowed. It then reports
 * the stored failure code to notifyPayFailed with a null message, where PayErrorListener passes
 * its own message.
 */
package com.bridetra.platform.single.quickpay;

import android.view.View;

class PayErrorRetryListener implements View.OnClickListener {
	final PayCallback owner;
	private final int code;

	PayErrorRetryListener(PayCallback payCallback, int code) {
		this.owner = payCallback;
		this.code = code;
	}

	@Override
	public void onClick(View v) {
		if (owner.quickpayView.canResendCode) {
			owner.quickpayView.countingDown = false;
			owner.quickpayView.canResendCode = false;
		}
		owner.quickpayView.notifyPayFailed(code, null);
	}
}
