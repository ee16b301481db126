/*
 * Passes the owner's hasBindCards flag to showBindDialog on each click, so the dialog gets true
 * only when cards are bound.
 */
package com.bridetra.platform.single.quickpay;

import android.view.View;

class BankManageListener implements View.OnClickListener {

	final QuickpayView owner;

	BankManageListener(QuickpayView quickpayView) {
		this.owner = quickpayView;
	}

	@Override
	public void onClick(View v) {
		if (owner.hasBindCards) {
			owner.showBindDialog(true);
		} else {
			owner.showBindDialog(false);
		}
	}
}
