/*
 * Confirms a card unbind. On click it dismisses the confirm dialog, then unbinds using the card id
 * and number held on the owner at that moment, so those fields must be set before the dialog is
 * shown.
 */
package com.bridetra.platform.single.quickpay;

import android.view.View;

import com.bridetra.platform.single.ui.dialog.ConfirmDialog;

class UnbindConfirmListener implements View.OnClickListener {
	final QuickpayView owner;
	private final ConfirmDialog dialog;

	UnbindConfirmListener(QuickpayView quickpayView, ConfirmDialog confirmDialog) {
		this.owner = quickpayView;
		this.dialog = confirmDialog;
	}

	@Override
	public void onClick(View v) {
		dialog.getDialog().dismiss();
		owner.unbindCard(owner.unbindCardId, owner.pendingCardNumber);
	}
}
