/*
 * Tells whether the device has a connected network by asking the connectivity service through the
 * activity stored in SdkContext, so that activity must be set before this is called.
 */
package com.bridetra.platform.single.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bridetra.platform.single.core.SdkManager;

public class NetworkStatus {

    /**
     * @return true while the device has a connected network
     */
    public static boolean isAvailable() {
        ConnectivityManager manager = (ConnectivityManager) SdkManager.getInstance().getSdkContext().getActivity()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
