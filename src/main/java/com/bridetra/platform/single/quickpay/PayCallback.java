package com.bridetra.platform.single.quickpay;

import com.bridetra.platform.single.net.ResponseCallback;
import com.bridetra.platform.single.net.ResponseCallback.RequestStatus;
import com.bridetra.platform.single.net.response.QuickpayResponse;
import com.bridetra.platform.single.net.response.ResponseData;

/**
 * One shared reply handler for credit (136), debit (137) and binding (138) pay requests.
 */
public class PayCallback implements ResponseCallback {
    final QuickpayView quickpayView;

    public PayCallback(QuickpayView quickpayView_) {
        quickpayView = quickpayView_;
    }

    @Override
    public void onRequestFailed(int requestCode, int responseCode, int errorCode, String message) {
        quickpayView.dismissLoading();
        quickpayView.handlePayError(requestCode, responseCode, errorCode, message, new PayErrorRetryListener(this, errorCode));
    }

    @Override
    public void onRequestSucceeded(int requestCode, ResponseData responseData, int resultCode) {
        QuickpayResponse response = (QuickpayResponse) responseData;
        // A successful reply that carries a verify code means SMS confirmation is needed. The code
        // is stored under the key that checkVerifyCode reads for that request type.
        if (response.isSuccess() && response.getVerifyCode() != null) {
            quickpayView.dismissLoading();
            switch (requestCode) {
                case 136:
                    quickpayView.requestParams.put("strCreditVerifyCode", response.getVerifyCode());
                    break;
                case 137:
                    quickpayView.requestParams.put("strDebitVerifyCode", response.getVerifyCode());
                    break;
                case 138:
                    quickpayView.requestParams.put("strBindVerifyCode", response.getVerifyCode());
                    break;
                default:
                    break;
            }
            quickpayView.showMobileVerifyDialog();
        } else if (response.getStatus() != null && response.getOrderSource() != null
                && ("GSDK" + quickpayView.payOrder.orderId).equals(response.getOrderSource())) {
            // Reached only when the reply's order source equals "GSDK" plus the current order id.
            // A reply for an earlier id falls through to the generic error toast, and ids change
            // on every pay tap.
            if ("3".equals(response.getStatus())) {  // 交易成功
                quickpayView.dismissLoading();
                // 向服务器提交支付成功的订单
                quickpayView.submitOrder(quickpayView.payOrder, true);
                quickpayView.onPaySuccess();
            } else if ("1".equals(response.getStatus())) {
                // Pending: poll again after two seconds, with the loading dialog still open.
                quickpayView.handler.postDelayed(new PayPollTask(this), 2000);
            } else if ("2".equals(response.getStatus()) || "0".equals(response.getStatus())) {
                quickpayView.dismissLoading();
                quickpayView.notifyPayFailed(0, null);
            } else {
                quickpayView.dismissLoading();
                quickpayView.showToast("服务器错误,请重试!");
            }
        } else {
            quickpayView.dismissLoading();
            quickpayView.showToast("服务器错误,请重试!");
        }
    }


    @Override
    public void onStatusChanged(RequestStatus status, int whichStatus) {
    }


    @Override
    public void onProgress(long completed, long total, int what) {
    }
}
