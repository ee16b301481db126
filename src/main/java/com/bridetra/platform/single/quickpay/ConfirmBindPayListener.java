/*
 * Pays with an already bound card when the confirm button is clicked, ignoring rapid repeat
 * clicks. It gives the order a newly generated id and reads the stored binding details from
 * preferences. It copies those details and the price into the owner's requestParams, shows a
 * progress message, and calls payByBinding with the same values.
 */
package com.bridetra.platform.single.quickpay;

import android.view.View;

import com.bridetra.platform.single.util.ErrorCodeUtil;
import com.bridetra.platform.single.util.NetworkUtil;
import com.bridetra.platform.single.util.PreferenceUtil;
import com.bridetra.platform.single.util.ResourceUtil;

import java.util.HashMap;

class ConfirmBindPayListener implements View.OnClickListener {

	final QuickpayView owner;

	ConfirmBindPayListener(QuickpayView quickpayView) {
		this.owner = quickpayView;
	}

	@Override
	public void onClick(View v) {

		if (!NetworkUtil.isFastDoubleClick()) {
			// Each accepted click replaces the order id with a value from
			// ErrorCodeUtil.generate(15) before anything is sent.
			owner.payOrder
					.setOrderId(ErrorCodeUtil
							.generate(15));
			owner.requestParams.put("strBindVerifyCode", "");
			owner.requestParams.put("strCreditVerifyCode", "");
			owner.requestParams.put("strDebitVerifyCode", "");
			if (owner.requestParams == null) {
				owner.requestParams = new HashMap();
			}
			String bindId = PreferenceUtil
					.getInstance(owner.activity).getString(QuickpayView.KEY_BIND_ID);
			String bankName = PreferenceUtil
					.getInstance(owner.activity).getString(
							QuickpayView.KEY_BANK_NAME);
			String lastNum = PreferenceUtil
					.getInstance(owner.activity).getString(
							QuickpayView.KEY_LAST_NUM);
			String paytype = PreferenceUtil
					.getInstance(owner.activity).getString(
							QuickpayView.KEY_PAY_TYPE);
			// Card type falls back to 0 when no value is stored.
			int cardType = PreferenceUtil
					.getInstance(owner.activity).getInt(
							QuickpayView.KEY_CARD_TYPE, 0);		
			// requestParams mirrors the arguments passed to payByBinding below, with an empty verify
			// code.
			owner.requestParams.put("strBindBindId", bindId);
			owner.requestParams.put("strBindPayAmount",
					owner.payOrder.getPrice());
			owner.requestParams.put("strBindVerifyCode", "");
			owner.requestParams.put("strBindBankName", bankName);
			owner.requestParams.put("strBindLastNumber",
					lastNum);
			owner.requestParams.put("strBindPayType", paytype);
			// The card type goes into requestParams as text, so 2 becomes "2", while payByBinding
			// below gets the int.
			owner.requestParams.put("intBindCardType",
					String.valueOf(cardType));

			owner.showProgress(
					owner.activity
							.getString(ResourceUtil
									.getStringId(owner.activity,
											"dk_tip_progress_pay_info")), false);
			// Same values as stored in requestParams. The verify code is passed as empty.
			owner.payByBinding(bindId,
					owner.payOrder.getPrice(), "", bankName,
					lastNum, paytype, cardType);

		}

	}
}
