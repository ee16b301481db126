package com.bridetra.platform.single.quickpay;

import android.view.View;

/**
 * Pays with another card: shows the card-number input.
 */
class AddCardListener implements View.OnClickListener {

	final QuickpayView owner;

	AddCardListener(QuickpayView quickpayView) {
		this.owner = quickpayView;
	}

	@Override
	public void onClick(View v) {
		owner.showCardNumberView();
	}
}
