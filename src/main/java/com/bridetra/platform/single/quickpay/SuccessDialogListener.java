package com.bridetra.platform.single.quickpay;

import android.content.DialogInterface;
import android.view.View;

import com.bridetra.platform.single.ui.dialog.ConfirmDialog;

/**
 * The pay success dialog's button closes it; once it is closed, the quickpay screen closes.
 */
class SuccessDialogListener implements View.OnClickListener, DialogInterface.OnDismissListener {

	final QuickpayView owner;
	private final ConfirmDialog dialog;

	SuccessDialogListener(QuickpayView quickpayView, ConfirmDialog confirmDialog) {
		this.owner = quickpayView;
		this.dialog = confirmDialog;
	}

	@Override
	public void onClick(View v) {
		// This only dismisses; onDismiss below then finishes the screen, so closing the dialog any
		// other way ends the screen as well.
		dialog.getDialog().dismiss();
	}

	@Override
	public void onDismiss(DialogInterface dialogInterface) {
		owner.activity.finish();
	}
}
