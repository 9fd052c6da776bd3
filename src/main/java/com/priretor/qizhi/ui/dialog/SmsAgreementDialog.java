/*
 * Centered, full-width agreement popup that leaves the decision to its caller. The agree button
 * and the close area share one click handler. It dismisses the dialog and passes the clicked
 * view's id and the stored MessageEvent to the DialogCallback. The caller tells agree from close
 * by comparing that id with R.id.agree_btn or R.id.closed_layout.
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
import com.priretor.qizhi.websocket.event.MessageEvent;

public class SmsAgreementDialog extends Dialog implements View.OnClickListener{

    DialogCallback dialogCallback;
    /**
     * Payload returned unchanged through the callback; if setMessageEvent is not called before a
     * click, the callback receives null.
     */
    MessageEvent messageEvent;

    public void setDialogCallback(DialogCallback dialogCallback) {
        this.dialogCallback = dialogCallback;
    }

    public SmsAgreementDialog(@NonNull Context context) {
        super(context, R.style.activitydialog2);
    }

    public void setMessageEvent(MessageEvent messageEvent) {
        this.messageEvent = messageEvent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_sms_agreement);

        // Applied after setContentView, so the window stretches to the screen width and wraps its
        // content height.
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height= ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        findViewById(R.id.agree_btn).setOnClickListener(this);
        findViewById(R.id.closed_layout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();

        // Without a callback, a click only closes the dialog.
        if (dialogCallback!=null){
            dialogCallback.callBack(v.getId(),messageEvent);
        }
    }
}
