/*
 * Submits the current payment once the entered verify code passes checkVerifyCode, skipping rapid
 * repeat clicks. Before calling submitCurrentPayment it hides the error tip, restores the code
 * field's background and shows a progress message. Afterwards it blanks the three verify code
 * entries in requestParams.
 */
package com.bridetra.platform.single.quickpay;

import android.view.View;

import com.bridetra.platform.single.util.NetworkUtil;
import com.bridetra.platform.single.util.ResourceUtil;

class VerifyPayListener implements View.OnClickListener {

	final QuickpayView owner;

	VerifyPayListener(QuickpayView quickpayView) {
		this.owner = quickpayView;
	}

	@Override
	public void onClick(View v) {

		if (!NetworkUtil.isFastDoubleClick()) {
			// A code that fails the check sends nothing, and this listener leaves the tip and
			// field as they were.
			if (owner.checkVerifyCode()) {
				owner.errorTipView.setVisibility(View.INVISIBLE);
				owner.verifyCodeInput.setBackgroundResource(
						ResourceUtil.getDrawableId(owner.activity,
								"dk_payment_edittext_selector"));

				owner.showProgress(
						owner.activity
								.getString(ResourceUtil
										.getStringId(owner.activity,
												"dk_tip_progress_pay_info")), false);
				owner.submitCurrentPayment();

				// These entries are written after submitCurrentPayment, so they only affect later
				// reads of requestParams.
				owner.requestParams.put("strBindVerifyCode", "");
				owner.requestParams.put("strCreditVerifyCode", "");
				owner.requestParams.put("strDebitVerifyCode", "");
			}
		}
	}
}
