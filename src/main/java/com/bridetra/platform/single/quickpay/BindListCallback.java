package com.bridetra.platform.single.quickpay;

import com.bridetra.platform.single.net.ResponseCallback;
import com.bridetra.platform.single.net.ResponseCallback.RequestStatus;
import com.bridetra.platform.single.net.response.BindListResponse;
import com.bridetra.platform.single.net.response.ResponseData;

/**
 * Handles the bound-card list reply. Either outcome closes the loading dialog opened by
 * loadBindList.
 */
class BindListCallback implements ResponseCallback {
    final QuickpayView quickpayView;

    BindListCallback(QuickpayView quickpayView_) {
        quickpayView = quickpayView_;
    }

    @Override
    public void onRequestSucceeded(int requestCode, ResponseData data, int resultCode) {
        BindListResponse bindListResponse = (BindListResponse) data;
        quickpayView.bindCards = bindListResponse.getCards();
        // A null list and an empty list both count as no bound cards, so refreshView shows the
        // card number entry screen.
        if (quickpayView.bindCards == null || quickpayView.bindCards.size() == 0) {
            quickpayView.hasBindCards = false;
        } else {
            quickpayView.hasBindCards = true;
        }
        // 刷新界面
        quickpayView.refreshView();
        quickpayView.dismissLoading();
    }

    /**
     * On failure the current screen stays as it is and only the loading dialog closes.
     */
    @Override
    public void onRequestFailed(int requestCode, int responseCode, int errorCode, String errorMsg) {
        quickpayView.dismissLoading();
    }

    @Override
    public void onStatusChanged(RequestStatus status, int whichStatus) {
    }

    @Override
    public void onProgress(long completed, long total, int what) {
    }
}
