/*
 * Builds and shows a platform AlertDialog with a title, a message and a left and right button,
 * then replaces each button's click handler with the caller's listener or a dismiss action. The
 * one-button show passes null text and a null listener for the left side and forwards to the full
 * show. The cancel and dismiss listeners are read only when a dialog is built, so they must be set
 * before show. Each show stores its new dialog in a field that getDialog returns.
 */
package com.bridetra.platform.single.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

/**
 * A message dialog with one or two buttons. A button with a listener runs it; one without only
 * closes the dialog.
 */
public class ConfirmDialog {

    private final Activity activity;
    /**
     * Null until the first show, and replaced by every later show; the default button action reads
     * this field at click time.
     */
    private Dialog dialog;
    private DialogInterface.OnCancelListener cancelListener;
    private DialogInterface.OnDismissListener dismissListener;

    private ConfirmDialog(Activity activity) {
        this.activity = activity;
    }

    public static ConfirmDialog create(Activity activity) {
        return new ConfirmDialog(activity);
    }

    public Dialog getDialog() {
        return dialog;
    }

    public ConfirmDialog setOnCancelListener(DialogInterface.OnCancelListener listener) {
        cancelListener = listener;
        return this;
    }

    public ConfirmDialog setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
        return this;
    }

    public void show(String title, String message, String buttonText, View.OnClickListener listener,
            boolean canceledOnTouchOutside, String tag) {
        show(title, message, null, null, buttonText, listener, canceledOnTouchOutside, tag, false);
    }

    /**
     * @param tag   names the caller's dialog; not shown
     * @param extra kept for the callers' form; not used
     */
    public void show(String title, String message, String leftText, View.OnClickListener leftListener,
            String rightText, View.OnClickListener rightListener, boolean canceledOnTouchOutside, String tag,
            boolean extra) {
        // Buttons are added with null listeners only so that they exist; the real handlers are
        // attached after show.
        AlertDialog alertDialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setNegativeButton(leftText, null).setPositiveButton(rightText, null)
                .setOnCancelListener(cancelListener).setOnDismissListener(dismissListener).create();
        dialog = alertDialog;
        alertDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        // show must come first because AlertDialog creates its button views only when shown, and
        // getButton returns null before that.
        alertDialog.show();
        bind(alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE), leftListener);
        bind(alertDialog.getButton(DialogInterface.BUTTON_POSITIVE), rightListener);
    }

    private void bind(Button button, View.OnClickListener listener) {
        // A listener set on the Button replaces AlertDialog's own handler, which also drops its
        // automatic dismiss, so a caller's listener leaves the dialog open unless that listener
        // closes it.
        button.setOnClickListener(listener != null ? listener : v -> dialog.dismiss());
    }
}
