/*
 * Handles the next button after a card number is entered. When the owner's validateBankNumber
 * accepts the field, it restores the normal field background, shows a progress message and sends
 * the trimmed number to queryCardInfo. CardVerifyCallback gets this listener, so the response can
 * reach both the owner and the input field. A rejected number sends nothing.
 */
package com.bridetra.platform.single.quickpay;

import android.view.View;
import android.widget.EditText;

import com.bridetra.platform.single.util.ResourceUtil;

class CardNumberNextListener implements View.OnClickListener {

	final QuickpayView owner;
	final EditText input;

	CardNumberNextListener(QuickpayView quickpayView, EditText bankNumberInput) {
		this.owner = quickpayView;
		this.input = bankNumberInput;
	}

	@Override
	public void onClick(View v) {
		if (owner.validateBankNumber(input)) {
			String cardNum = input.getText().toString().trim();
			input.setBackgroundResource(ResourceUtil.getDrawableId(
					owner.activity, "dk_payment_edittext_selector"));
			owner.showProgress(
					owner.activity
							.getString(ResourceUtil
									.getStringId(owner.activity,
											"dk_tip_progress_pay_info")),
					false);
			owner.queryCardInfo(cardNum, new CardVerifyCallback(this));
		}
	}

}
