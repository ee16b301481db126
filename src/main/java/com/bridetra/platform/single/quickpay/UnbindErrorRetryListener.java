/*
 * On click, only shows a fixed unbind-failure toast through the owner. It sends no new unbind
 * request.
 */
package com.bridetra.platform.single.quickpay;

import android.view.View;

class UnbindErrorRetryListener implements View.OnClickListener {

	final UnbindCallback owner;

	UnbindErrorRetryListener(UnbindCallback unbindCallback) {
		this.owner = unbindCallback;
	}

	@Override
	public void onClick(View v) {
		owner.quickpayView.showToast("解绑失败!");
	}
}
