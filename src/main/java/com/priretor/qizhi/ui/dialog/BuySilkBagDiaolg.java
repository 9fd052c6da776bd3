/*
 * Confirmation dialog that shows a points price and reports only the confirm button to its
 * DialogCallback; both buttons dismiss it.
 */
package com.priretor.qizhi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.priretor.qizhi.R;

public class BuySilkBagDiaolg extends Dialog implements View.OnClickListener {
    DialogCallback dialogCallback;
    /**
     * Read once in onCreate, so set it before the first show. Later changes do not update the
     * label, and the default 0 shows as 0 followed by the points suffix.
     */
    public int price;

    public BuySilkBagDiaolg(@NonNull Context context) {
        super(context, R.style.activitydialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_bugsilkbag);

        TextView price_tv = (TextView) findViewById(R.id.price_tv);
        price_tv.setText(price+"个积分");

        findViewById(R.id.closed_layout).setOnClickListener(this);
        findViewById(R.id.sure_btn).setOnClickListener(this);
    }

    public void setDialogCallback(DialogCallback dialogCallback) {
        this.dialogCallback = dialogCallback;
    }

    @Override
    public void onClick(View view) {
        // The close control skips the callback and only dismisses.
        if(view.getId() == R.id.sure_btn && dialogCallback != null){
            dialogCallback.callBack(view.getId(),null);
        }
        dismiss();
    }
}
