package com.bridetra.platform.single.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A dialog that shows a progress message while a request runs.
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context, String message) {
        super(context);
        setMessage(message);
        // Back and outside taps cannot close it, so the owner must dismiss it when the request
        // ends.
        setCancelable(false);
    }
}
