/*
 * Shows a modal notice that cannot be dismissed by touching outside or by the back key. It offers
 * a close control and a button that opens a rules page in WebViewActivity. Both controls report
 * their view id to an optional DialogCallback with a null payload.
 */
package com.priretor.qizhi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;

import com.priretor.qizhi.R;
import com.priretor.qizhi.ui.common.WebViewActivity;

public class AnswerScoreNotEnoughDialog extends Dialog {
    DialogCallback dialogCallback;

    public AnswerScoreNotEnoughDialog(@NonNull Context context) {
        super(context, R.style.activitydialog);
    }

    /**
     * Left empty so the back key does nothing. With outside touches also disabled, only the two
     * controls can close the dialog.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_answerscorenotenough);
        setCanceledOnTouchOutside(false);
        getWindow().setGravity(Gravity.CENTER);

        findViewById(R.id.closed_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if(dialogCallback != null){
                    dialogCallback.callBack(view.getId(),null);
                }
            }
        });

        // Unlike the close control, this one reports to the callback before dismissing, then
        // starts the web page through the dialog's context.
        findViewById(R.id.look_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(dialogCallback != null){
                    dialogCallback.callBack(view.getId(),null);
                }
                dismiss();

                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("url","http://www1.app-site.example/gaoshou/article/scorerule");
                getContext().startActivity(intent);
            }
        });
    }

    public void setDialogCallback(DialogCallback dialogCallback) {
        this.dialogCallback = dialogCallback;
    }
}
