/*
 * A delete tap on a bound card's row stores that card's bind id and last number on the
 * QuickpayView, then asks the user to confirm the unbind.
 */
package com.bridetra.platform.single.quickpay;

import android.view.View;

import com.bridetra.platform.single.item.BindCard;

class BindCardDeleteListener implements View.OnClickListener {

	final QuickpayView owner;
	private final BindCard card;

	BindCardDeleteListener(QuickpayView quickpayView, BindCard card) {
		this.owner = quickpayView;
		this.card = card;
	}

	@Override
	public void onClick(View v) {
		// The card is kept for UnbindConfirmListener, which unbinds it once confirmed.
		owner.unbindCardId = card.getCardId();
		owner.pendingCardNumber = card.getLastNumber();
		owner.showCreditUnbindConfirm();
	}
}
