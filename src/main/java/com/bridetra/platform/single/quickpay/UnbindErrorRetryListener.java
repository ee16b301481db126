package com.bridetra.platform.single.quickpay;

import android.view.View;

class UnbindErrorRetryListener implements View.OnClickListener {

	final QuickpayView.UnbindCallback owner;

	UnbindErrorRetryListener(QuickpayView.UnbindCallback unbindCallback) {
		this.owner = unbindCallback;
	}

	@Override
	public void onClick(View v) {
		// Clicking only shows the failure toast. No unbind request is sent again.
		owner.owner.showToast("解绑失败!");
	}
}
