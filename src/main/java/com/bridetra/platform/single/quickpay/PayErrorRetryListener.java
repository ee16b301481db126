package com.bridetra.platform.single.quickpay;

import android.view.View;

class PayErrorRetryListener implements View.OnClickListener {
	final QuickpayView.PayCallback owner;
	private final int code;

	PayErrorRetryListener(QuickpayView.PayCallback payCallback, int code) {
		this.owner = payCallback;
		this.code = code;
	}

	@Override
	public void onClick(View v) {
		// Same reset as PayErrorListener, but the failure is reported with a null message.
		if (owner.owner.canResendCode) {
			owner.owner.countingDown = false;
			owner.owner.canResendCode = false;
		}
		owner.owner.notifyPayFailed(code, null);
	}
}
