package com.bridetra.platform.single.util;

import android.content.Context;
import android.widget.Toast;

import com.bridetra.platform.single.net.HttpRequester;

public class ToastUtil {

    public static void show(Context context, String message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    /**
     * duration is Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
     */
    public static void show(Context context, String message, int duration) {
        Toast.makeText(context, message, duration).show();
    }

    /**
     * Tells the user of a failed request that the server did not answer (no connection or an HTTP
     * error).
     *
     * @return true when handled here, false for an error code that the server answered
     */
    public static boolean handleErrorCode(Context context, int cmd, int errType, int errCode, String errDesc) {
        // An error code the server answered is left to the caller, which reacts per code.
        if (errType == HttpRequester.ERROR_SERVER) {
            return false;
        }
        if (errType == HttpRequester.ERROR_HTTP) {
            // The HTTP status is shown, e.g. 404 gives "服务器繁忙(404),请稍后重试!".
            show(context, "服务器繁忙(" + errCode + "),请稍后重试!");
        } else {
            // Any other type, such as no connection, gets the network message.
            show(context, "网络连接失败,请检查网络后重试!");
        }
        return true;
    }
}
