/*
 * Confirmation before abandoning an answer. Cancel, close and confirm all dismiss the dialog, and
 * only confirm is reported to the DialogCallback.
 */
package com.priretor.qizhi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.priretor.qizhi.R;

public class GiveUpAnswerDialog extends Dialog implements View.OnClickListener {
    DialogCallback dialogCallback;
    public GiveUpAnswerDialog(@NonNull Context context) {
        super(context, R.style.activitydialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_giveupanswer);
        findViewById(R.id.cancel_btn).setOnClickListener(this);
        findViewById(R.id.confirm_btn).setOnClickListener(this);
        // closed_layout shares this handler, acting as a second cancel.
        findViewById(R.id.closed_layout).setOnClickListener(this);
    }

    public void setDialogCallback(DialogCallback dialogCallback) {
        this.dialogCallback = dialogCallback;
    }

    /**
     * Dismiss comes first, so the callback runs with the dialog already closed. With no callback
     * set, confirm behaves the same as cancel.
     */
    @Override
    public void onClick(View view) {
        dismiss();
        if(view.getId() == R.id.confirm_btn && dialogCallback != null){
            dialogCallback.callBack(view.getId(),null);
        }

    }
}
