package com.bridetra.platform.single.util;

import android.app.Activity;
import android.app.Dialog;

public class DialogUtil {

    /**
     * @return a dialog in the payment dialog style
     */
    public static Dialog create(Activity activity) {
        // A missing style name gives id 0, and the dialog then takes the activity's default dialog
        // theme.
        return new Dialog(activity, ResourceUtil.getStyleId(activity, "payment_dialog_style"));
    }
}
