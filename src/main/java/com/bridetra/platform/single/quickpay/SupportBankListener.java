package com.bridetra.platform.single.quickpay;

import android.view.View;

/**
 * Shows the banks that quick pay supports.
 */
class SupportBankListener implements View.OnClickListener {

	final QuickpayView owner;

	SupportBankListener(QuickpayView quickpayView) {
		this.owner = quickpayView;
	}

	@Override
	public void onClick(View v) {
		owner.showSupportBankList();
	}
}
