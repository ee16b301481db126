package com.bridetra.platform.single.quickpay;

import android.view.View;

/**
 * Attached to the card lookup callback; the toast is reached through its owners.
 */
class CardVerifyErrorListener implements View.OnClickListener {

	final CardVerifyCallback owner;

	CardVerifyErrorListener(CardVerifyCallback cardVerifyCallback) {
		this.owner = cardVerifyCallback;
	}

	@Override
	public void onClick(View v) {
		// The card lookup's order failed: only a toast tells the user.
		owner.owner.owner.showToast("银行卡信息查询失败!");
	}
}
