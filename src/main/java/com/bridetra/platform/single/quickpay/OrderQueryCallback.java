package com.bridetra.platform.single.quickpay;

import com.bridetra.platform.single.net.ResponseCallback;
import com.bridetra.platform.single.net.ResponseCallback.RequestStatus;
import com.bridetra.platform.single.net.response.QuickpayResponse;
import com.bridetra.platform.single.net.response.ResponseData;

/**
 * Handles the pay-result query. Status "1" keeps polling once a second until another status
 * arrives.
 */
public class OrderQueryCallback implements ResponseCallback {
    final QuickpayView quickpayView;

    public OrderQueryCallback(QuickpayView quickpayView_) {
        quickpayView = quickpayView_;
    }

    @Override
    public void onRequestFailed(int requestCode, int responseCode, int errorCode, String message) {
        quickpayView.dismissLoading();
        // PayErrorListener is what handlePayError calls for order-failure codes.
        quickpayView.handlePayError(requestCode, responseCode, errorCode, message, new PayErrorListener(this,
                errorCode, message));
    }

    @Override
    public void onRequestSucceeded(int requestCode, ResponseData responseData, int resultCode) {
        QuickpayResponse response = (QuickpayResponse) responseData;
        // Only status "3" submits the signed order and reports success. "2" and "0" report
        // failure, and anything else only shows a toast.
        if ("3".equals(response.getStatus())) { // 交易成功
            quickpayView.dismissLoading();
            // 向服务器提交支付成功的订单
            quickpayView.submitOrder(quickpayView.payOrder, true);
            quickpayView.onPaySuccess();
        } else if ("1".equals(response.getStatus())) {
            // The loading dialog stays open while polling.
            quickpayView.handler.postDelayed(new PollPayStatusTask(this), 1000);
        } else if ("2".equals(response.getStatus()) || "0".equals(response.getStatus())) {
            quickpayView.dismissLoading();
            quickpayView.notifyPayFailed(0, null);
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
