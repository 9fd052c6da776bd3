/*
 * Error dialog with a close control and a link that, after dismissing, opens a rules page in
 * WebViewActivity; it exposes no callback.
 */
package com.priretor.qizhi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.priretor.qizhi.R;
import com.priretor.qizhi.ui.common.WebViewActivity;

public class BuySilkBagErrorDialog extends Dialog implements View.OnClickListener {
    public BuySilkBagErrorDialog(@NonNull Context context) {
        super(context, R.style.activitydialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_buysilkbag_error);
        findViewById(R.id.closed_layout).setOnClickListener(this);
        findViewById(R.id.look_get_layout).setOnClickListener(this);
    }

    /**
     * Both ids share this handler and dismiss always runs first. Only look_get_layout goes on to
     * launch the page, so a tap on closed_layout does nothing beyond closing.
     */
    @Override
    public void onClick(View view) {
        dismiss();
        if(view.getId() == R.id.look_get_layout){
            Intent intent = new Intent(getContext(), WebViewActivity.class);
            intent.putExtra("url","http://www1.app-site.example/gaoshou/article/scorerule");
            getContext().startActivity(intent);
        }
    }
}
