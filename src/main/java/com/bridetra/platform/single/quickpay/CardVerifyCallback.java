/*
 * Receives the card lookup response started by CardNumberNextListener and reaches the QuickpayView
 * through that listener's owner. Both outcomes first dismiss the loading indicator. A failure goes
 * to handlePayError with a CardVerifyErrorListener. A success either opens a card input view or
 * shows an invalid-card toast.
 */
package com.bridetra.platform.single.quickpay;

import com.bridetra.platform.single.net.ResponseCallback;
import com.bridetra.platform.single.net.ResponseCallback.RequestStatus;
import com.bridetra.platform.single.net.response.CardQueryResponse;
import com.bridetra.platform.single.net.response.ResponseData;
import com.bridetra.platform.single.util.ResourceUtil;

class CardVerifyCallback implements ResponseCallback {

	final CardNumberNextListener owner;

	CardVerifyCallback(CardNumberNextListener cardNumberNextListener) {
		this.owner = cardNumberNextListener;
	}

	@Override
	public void onRequestFailed(int reqType, int status, int error, String desc) {
		owner.owner.dismissLoading();
		owner.owner.handlePayError(reqType, status, error, desc, new CardVerifyErrorListener(this));
	}

	@Override
	public void onRequestSucceeded(int reqType, ResponseData data, int status) {
		owner.owner.dismissLoading();
		CardQueryResponse cardResponse = (CardQueryResponse)data;
		// On result "1" the token is kept and the entered number goes on. Card type "1" opens debit
		// input, "2" opens credit input, and any other type shows nothing.
		if ("1".equals(cardResponse.getResult())) {
			// The number is read again from the field when the response arrives, so a change made
			// while the lookup was pending is what gets passed on.
			String cardNumber = owner.input.getText().toString().trim();
			// The token is stored before the card type is checked, so it is kept even when the
			// type matches neither input view.
			owner.owner.userToken = cardResponse.getToken();
			if ("1".equals(cardResponse.getCardType())) {
				owner.owner.showDebitInputView(cardNumber);
			}
			if ("2".equals(cardResponse.getCardType())) {
				owner.owner.showCreditInputView(cardNumber);
			}
		} else {
			owner.owner
					.showToast(owner.owner.activity.getString(ResourceUtil.getStringId(
							owner.owner.activity, "dk_dialog_string_card_invalid")));
		}
	}

	@Override
	public void onProgress(long current, long total, int reqType) {

	}

	@Override
	public void onStatusChanged(RequestStatus status, int reqType) {

	}

}
