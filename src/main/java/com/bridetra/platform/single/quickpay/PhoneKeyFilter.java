/*
 * Accepts only the characters 0 to 9 and reports a number input type, so other typed characters
 * are dropped and a numeric keyboard is requested.
 */
package com.bridetra.platform.single.quickpay;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/**
 * Lets only digits into a field.
 */
class PhoneKeyFilter extends NumberKeyListener {

	private static final char[] DIGITS = "0123456789".toCharArray();

	PhoneKeyFilter(QuickpayView quickpayView) {
	}

	@Override
	protected char[] getAcceptedChars() {
		return DIGITS;
	}

	@Override
	public int getInputType() {
		return InputType.TYPE_CLASS_NUMBER;
	}
}
