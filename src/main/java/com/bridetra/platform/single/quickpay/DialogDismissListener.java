/*
 * A click dismisses the dialog given at construction and does nothing else to the quickpay screen.
 */
package com.bridetra.platform.single.quickpay;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {

	final QuickpayView owner;
	private final Dialog dialog;

	DialogDismissListener(QuickpayView quickpayView, Dialog dialog) {
		this.owner = quickpayView;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
