/*
 * Menu dialog offering phone and online contact options plus cancel. Every tap dismisses it, and
 * any choice other than cancel is forwarded to the DialogCallback.
 */
package com.priretor.qizhi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.priretor.qizhi.R;

public class ComplaintProposalDialog extends Dialog implements View.OnClickListener {
    DialogCallback dialogCallback;

    public ComplaintProposalDialog(@NonNull Context context) {
        super(context, R.style.activitydialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_complaintproposal);
        // call_phone_layout and phone_tv are separate targets, so the callback receives whichever
        // id was tapped and must handle both ids if they mean the same option.
        findViewById(R.id.call_phone_layout).setOnClickListener(this);
        findViewById(R.id.phone_tv).setOnClickListener(this);
        findViewById(R.id.online_layout).setOnClickListener(this);
        findViewById(R.id.cancel_btn).setOnClickListener(this);
    }

    public void setDialogCallback(DialogCallback dialogCallback) {
        this.dialogCallback = dialogCallback;
    }

    @Override
    public void onClick(View view) {
        dismiss();
        if(view.getId() != R.id.cancel_btn && dialogCallback != null){
            dialogCallback.callBack(view.getId(),null);
        }
    }
}
