package com.bridetra.platform.single.quickpay;

import com.bridetra.platform.single.net.ResponseCallback;
import com.bridetra.platform.single.net.ResponseCallback.RequestStatus;
import com.bridetra.platform.single.net.response.ResponseData;
import com.bridetra.platform.single.net.response.UnbindResponse;
import com.bridetra.platform.single.util.PreferenceUtil;
import com.bridetra.platform.single.util.ResourceUtil;
import com.bridetra.platform.single.util.ToastUtil;

/**
 * Handles the unbind reply. The loading dialog closes in both outcomes.
 */
class UnbindCallback implements ResponseCallback {
    final QuickpayView quickpayView;

    UnbindCallback(QuickpayView quickpayView_) {
        quickpayView = quickpayView_;
    }

    @Override
    public void onRequestFailed(int requestCode, int responseCode, int errorCode, String message) {
        quickpayView.dismissLoading();
        // UnbindErrorRetryListener is the order-failure handler passed to handlePayError.
        quickpayView.handlePayError(requestCode, responseCode, errorCode, message, new UnbindErrorRetryListener(this));
    }

    @Override
    public void onRequestSucceeded(int requestCode, ResponseData responseData, int resultCode) {
        UnbindResponse unbindResponse = (UnbindResponse) responseData;
        quickpayView.dismissLoading();
        // A reply without a bind id changes nothing and shows no toast.
        if (unbindResponse.getBindId() != null) {
            // The card leaves both lists before the preferences are touched.
            quickpayView.removeBindCard();
            // If the unbound card was the saved one, its saved details are dropped, so the next
            // bind list falls back to the first card.
            if (unbindResponse.getBindId().equals(
                    PreferenceUtil.getInstance(quickpayView.activity).getString(QuickpayView.KEY_BIND_ID))) {
                PreferenceUtil.getInstance(quickpayView.activity).remove(QuickpayView.KEY_DISPLAY);
                PreferenceUtil.getInstance(quickpayView.activity).remove(QuickpayView.KEY_BIND_ID);
                PreferenceUtil.getInstance(quickpayView.activity).remove(QuickpayView.KEY_BANK_NAME);
                PreferenceUtil.getInstance(quickpayView.activity).remove(QuickpayView.KEY_LAST_NUM);
            }
            ToastUtil.show(quickpayView.activity, quickpayView.activity
                    .getString(ResourceUtil.getStringId(quickpayView.activity, "dk_tip_credit_unbind_success")));
        }
    }

    @Override
    public void onStatusChanged(RequestStatus status, int whichStatus) {
    }

    @Override
    public void onProgress(long completed, long total, int what) {
    }
}
