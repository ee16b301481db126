package com.bridetra.platform.single.quickpay;

import android.view.View;

/**
 * Pays with the card selected in the bound-card list.
 */
class QuickpayListener implements View.OnClickListener {

	final QuickpayView owner;

	QuickpayListener(QuickpayView quickpayView) {
		this.owner = quickpayView;
	}

	@Override
	public void onClick(View v) {
		owner.payWithSelectedCard();
	}
}
