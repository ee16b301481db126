package com.bridetra.platform.single.quickpay;

import android.content.DialogInterface;

/**
 * A cancelled pay success dialog closes the quickpay screen.
 */
class DialogCancelListener implements DialogInterface.OnCancelListener {

	final QuickpayView owner;

	DialogCancelListener(QuickpayView quickpayView) {
		this.owner = quickpayView;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Cancelling closes the whole screen, not just the dialog.
		owner.activity.finish();
	}
}
