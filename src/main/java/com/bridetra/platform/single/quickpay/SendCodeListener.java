package com.bridetra.platform.single.quickpay;

import android.view.View;

class SendCodeListener implements View.OnClickListener {

	final QuickpayView owner;

	SendCodeListener(QuickpayView quickpayView) {
		this.owner = quickpayView;
	}

	@Override
	public void onClick(View v) {
		// The code is sent again for the current order, and the countdown starts over.
		owner.resendVerifyCode(owner.payOrder.orderId);
		owner.canResendCode = true;
		owner.codeRequested = false;
		owner.startCountdown();
	}
}
