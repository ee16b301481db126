package com.bridetra.platform.single.quickpay;

import android.view.View;

/**
 * Closes the verify dialog, from its close icon or its cancel button.
 */
class MobileCloseListener implements View.OnClickListener {

	final QuickpayView owner;

	MobileCloseListener(QuickpayView quickpayView) {
		this.owner = quickpayView;
	}

	@Override
	public void onClick(View v) {
		owner.dismissVerifyDialog();
	}
}
