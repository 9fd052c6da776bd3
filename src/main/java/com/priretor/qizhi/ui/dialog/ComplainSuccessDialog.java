/*
 * Simple success notice in the activitydialog style whose single confirm button dismisses it. No
 * callback is exposed, so a caller can learn of the close only through the Dialog's own dismiss
 * listeners.
 */
package com.priretor.qizhi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.priretor.qizhi.R;

public class ComplainSuccessDialog extends Dialog {
    public ComplainSuccessDialog(@NonNull Context context) {
        super(context, R.style.activitydialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_complainsuccess);

        findViewById(R.id.sure_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
