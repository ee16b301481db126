package com.bridetra.platform.single.quickpay;

import android.view.View;

/**
 * Pays with another card than the saved one: loads the bound cards, as a start with no saved card does.
 */
class OtherCardListener implements View.OnClickListener {

	final QuickpayView owner;

	OtherCardListener(QuickpayView quickpayView) {
		this.owner = quickpayView;
	}

	@Override
	public void onClick(View v) {
		// This is the same call QuickpayActivity.onCreate makes when no card is saved.
		owner.loadBindList();
	}
}
