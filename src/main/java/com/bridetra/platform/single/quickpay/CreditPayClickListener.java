package com.bridetra.platform.single.quickpay;

import android.view.View;
import android.widget.EditText;

import com.bridetra.platform.single.util.ErrorCodeUtil;
import com.bridetra.platform.single.util.NetworkUtil;
import com.bridetra.platform.single.util.ResourceUtil;

import java.util.HashMap;

/**
 * Confirm button on the credit input screen. It validates, records the card data in requestParams
 * and sends the first pay request with an empty verify code.
 */
class CreditPayClickListener implements View.OnClickListener {
    final QuickpayView quickpayView;
    private String cardNumber;
    private EditText phoneNumberEt;
    private EditText expireDateEt;
    private EditText securityCodeEt;

    public CreditPayClickListener(QuickpayView quickpayView_, String creditNumber, EditText phoneNumberEt_, EditText expireDateEt_, EditText securityCodeEt_) {
        quickpayView = quickpayView_;
        cardNumber = creditNumber;
        phoneNumberEt = phoneNumberEt_;
        expireDateEt = expireDateEt_;
        securityCodeEt = securityCodeEt_;
    }

    @Override
    public void onClick(View v) {
        if (quickpayView.validateCreditInputs(phoneNumberEt, expireDateEt, securityCodeEt)) {
            quickpayView.resetThreeInputBackgrounds(phoneNumberEt, expireDateEt, securityCodeEt);

            // Fast repeated taps are dropped so one tap sends one pay request.
            if (!NetworkUtil.isFastDoubleClick()) {
                // Each attempt gets a fresh order id, which PayCallback matches against the
                // reply's order source.
                quickpayView.payOrder.setOrderId(ErrorCodeUtil.generate(15));
                // All three stored codes are emptied so a code from an earlier attempt is never
                // checked against this one.
                quickpayView.requestParams.put("strBindVerifyCode", "");
                quickpayView.requestParams.put("strCreditVerifyCode", "");
                quickpayView.requestParams.put("strDebitVerifyCode", "");
                String strPayAmount = quickpayView.payOrder.getAmount();
                String strCardId = cardNumber;// 选择的银行卡
                String strExpireDate = expireDateEt.getText().toString().trim();
                String strSecurityCode = securityCodeEt.getText().toString().trim();
                String strPhoneNum = phoneNumberEt.getText().toString().trim();
                strCardId.substring(strCardId.length() - 4);
                if (quickpayView.requestParams == null) {
                    quickpayView.requestParams = new HashMap();
                }
                // Stored so submitCurrentPayment can resend the same data together with the typed
                // verify code.
                quickpayView.requestParams.put("strCreditCardNum", strCardId);
                quickpayView.requestParams.put("strCreditCardValidDate", strExpireDate);
                quickpayView.requestParams.put("strCreditCardCvv2", strSecurityCode);
                quickpayView.requestParams.put("strCreditBindPhone", strPhoneNum);
                quickpayView.requestParams.put("strCreditPayAmount", strPayAmount);
                quickpayView.requestParams.put("strCreditVerifyCode", "");
                // These two flags let showMobileVerifyDialog start a new countdown for this
                // attempt.
                quickpayView.canResendCode = true;
                quickpayView.codeRequested = false;
                quickpayView.showProgress(
                        quickpayView.activity.getString(ResourceUtil.getStringId(quickpayView.activity,
                                "dk_tip_progress_pay_info")), false);
                quickpayView.payByCredit(strCardId, strExpireDate, strSecurityCode, strPhoneNum, strPayAmount, "");
            }
        }
    }
}
