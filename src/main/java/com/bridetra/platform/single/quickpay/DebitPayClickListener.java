package com.bridetra.platform.single.quickpay;

import android.view.View;
import android.widget.EditText;

import com.bridetra.platform.single.util.ErrorCodeUtil;
import com.bridetra.platform.single.util.NetworkUtil;
import com.bridetra.platform.single.util.ResourceUtil;

import java.util.HashMap;

/**
 * Confirm button on the debit input screen. It validates, records the card and holder data in
 * requestParams and sends the first pay request with an empty verify code.
 */
class DebitPayClickListener implements View.OnClickListener {
    final QuickpayView quickpayView;
    private String cardNumber;
    private EditText userNameInput;
    private EditText userIdInput;
    private EditText phoneInput;
    private EditText passwordInput;

    public DebitPayClickListener(QuickpayView quickpayView_, String cardNumber_, EditText realNameEt_, EditText idNumberEt_, EditText phoneNumberEt_,
                                 EditText securityCodeEt_) {
        quickpayView = quickpayView_;
        cardNumber = cardNumber_;
        userNameInput = realNameEt_;
        userIdInput = idNumberEt_;
        phoneInput = phoneNumberEt_;
        passwordInput = securityCodeEt_;
    }


    @Override
    public void onClick(View v) {
        if (quickpayView.validateDebitInputs(userNameInput, userIdInput, phoneInput, passwordInput)) {
            quickpayView.resetFourInputBackgrounds(userNameInput, userIdInput, phoneInput, passwordInput);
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
                String payAmount = quickpayView.payOrder.getAmount();
                String strCardId = cardNumber;// 选择的银行卡
                String realName = userNameInput.getText().toString().trim();
                String identityId = userIdInput.getText().toString().trim();
                String phoneNo = phoneInput.getText().toString().trim();
                String securityCode = passwordInput.getText().toString().trim();
                strCardId.substring(strCardId.length() - 4);
                if (quickpayView.requestParams == null) {
                    quickpayView.requestParams = new HashMap();
                }
                // Stored so submitCurrentPayment can resend the same data together with the typed
                // verify code.
                quickpayView.requestParams.put("strDebitCardNum", strCardId);
                quickpayView.requestParams.put("strDebitUserName", realName);
                quickpayView.requestParams.put("strDebitUserid", identityId);
                quickpayView.requestParams.put("strDebitBindPhone", phoneNo);
                quickpayView.requestParams.put("strDebitPassword", securityCode);
                quickpayView.requestParams.put("strDebitPayAmount", payAmount);
                quickpayView.requestParams.put("strDebitVerifyCode", "");
                // These two flags let showMobileVerifyDialog start a new countdown for this
                // attempt.
                quickpayView.canResendCode = true;
                quickpayView.codeRequested = false;
                quickpayView.showProgress(
                        quickpayView.activity.getString(ResourceUtil.getStringId(quickpayView.activity,
                                "dk_tip_progress_pay_info")), false);
                quickpayView.payByDebit(strCardId, realName, identityId, phoneNo, securityCode, payAmount, "");
            }
        }
    }
}
