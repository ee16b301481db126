/*
 * Holds the SDK's activity in front and the game's pay callback. Both are null until set, and
 * QuickpayActivity puts itself in as the activity on create and puts the earlier one back on
 * destroy.
 */
package com.bridetra.platform.single.core;

import android.app.Activity;

import com.bridetra.platform.single.callback.IDKPayCallBack;

/**
 * The SDK's activity in front and the game's pay callback.
 */
public class SdkContext {

    private Activity activity;
    private IDKPayCallBack payCallback;

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public IDKPayCallBack getPayCallback() {
        return payCallback;
    }

    public void setPayCallback(IDKPayCallBack payCallback) {
        this.payCallback = payCallback;
    }
}
