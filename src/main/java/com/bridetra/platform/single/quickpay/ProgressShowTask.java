/*
 * As a Runnable, it creates and shows a LoadingDialog with the given text and stores it in
 * QuickpayView.loadingDialog, replacing any dialog reference held there.
 */
package com.bridetra.platform.single.quickpay;

import com.bridetra.platform.single.view.LoadingDialog;

class ProgressShowTask implements Runnable {

	final QuickpayView owner;
	private final String info;

	ProgressShowTask(QuickpayView quickpayView, boolean isOpacity, String info) {
		this.owner = quickpayView;
		this.info = info;
	}

	@Override
	public void run() {
		owner.loadingDialog = new LoadingDialog(owner.activity, info);
		owner.loadingDialog.show();
	}
}
