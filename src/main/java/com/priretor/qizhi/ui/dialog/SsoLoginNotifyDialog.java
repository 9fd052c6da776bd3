/*
 * Shows a single untitled text popup for login-state notices, with one button that closes it. The
 * static show method keeps one instance in the static field. It dismisses any visible earlier
 * popup, then builds and shows a new one with the given message and cancelable flag. A message
 * containing either of two login-status phrases is dropped with no popup.
 */
package com.priretor.qizhi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.priretor.qizhi.R;

public class SsoLoginNotifyDialog extends Dialog {
    /**
     * Holds the most recently created popup; show reassigns it each time, and it is not cleared on
     * dismiss.
     */
    private static SsoLoginNotifyDialog ssoLoginNotifyDialog;

    String msgText;

    public SsoLoginNotifyDialog(Context context, String msgText) {
        super(context);
        this.msgText = msgText;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or Android throws; it removes the
        // default title bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);

        setContentView(R.layout.dialog_simple_text);

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // A fixed width of 800 pixels, not scaled by density, so the physical size varies between
        // screens.
        layoutParams.width = 800;
        window.setAttributes(layoutParams);

        TextView tvMsg = (TextView) findViewById(R.id.tvMsg);
        tvMsg.setText(msgText);

        Button btnAgree = (Button) findViewById(R.id.btnAgree);
        btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    //=====================扫二维码登陆，其他情形被顶出登录====================

    public static void show(Context context, String msg, boolean isCancelable) {
        // The guard uses contains, so a message with either phrase anywhere in it is suppressed; a
        // null msg throws here, before the try block.
        if (msg.contains("登录失效") || msg.contains("未登录")){
            return;
        }
        if (ssoLoginNotifyDialog != null) dismissDialog();
        try {
            ssoLoginNotifyDialog = new SsoLoginNotifyDialog(context, msg);
            ssoLoginNotifyDialog.setCancelable(isCancelable);
            ssoLoginNotifyDialog.show();

        } catch (Exception exp) {
            exp.printStackTrace();
        }

    }

    public static void dismissDialog() {
        // Only a visible dialog is dismissed; a hidden or null one is left alone.
        if (ssoLoginNotifyDialog != null && ssoLoginNotifyDialog.isShowing()) {
            try {
                ssoLoginNotifyDialog.dismiss();
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }
    }
}
