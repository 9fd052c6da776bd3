/*
 * Shows a centred, full-width confirm dialog whose three clickable views all end it the same way:
 * the dialog is dismissed and the tapped view's id goes to the callback, so the caller decides
 * what each choice means.
 */
package com.priretor.qizhi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.priretor.qizhi.R;

/**
 * Asks before SMS alerts are switched off. Cancel, close and confirm dismiss it and report the
 * tapped view's id to the callback.
 */
public class SmsAlertsCloseDialog extends Dialog implements View.OnClickListener {

    DialogCallback dialogCallback;

    public SmsAlertsCloseDialog(@NonNull Context context) {
        super(context, R.style.activitydialog2);
    }

    public void setDialogCallback(DialogCallback dialogCallback) {
        this.dialogCallback = dialogCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_qz_sms_alerts_close);
        Window window = getWindow();
        // After setContentView the window is stretched to the screen width and sized to its
        // content height, overriding the dialog style's size.
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        findViewById(R.id.cancel_btn).setOnClickListener(this);
        findViewById(R.id.closed_layout).setOnClickListener(this);
        findViewById(R.id.sure_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismissing first closes the dialog even when no callback is set; the callback gets null
        // as its second argument.
        dismiss();
        if (dialogCallback != null) {
            dialogCallback.callBack(v.getId(), null);
        }
    }
}
