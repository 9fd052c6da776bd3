package com.priretor.qizhi.tool.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The one loading dialog of the live module: a spinner and a message, shown while a request runs.
 */
public class RoleDialog extends Dialog {

    private static RoleDialog dialog;

    private RoleDialog(Context context, String msg) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setPadding(pad, 0, 0, 0);
        text.setText(msg);
        layout.addView(text);
        setContentView(layout);
    }

    /** Shows the message over the screen (replacing one still shown); nothing when the screen is gone. */
    public static synchronized void show(Context context, String msg, boolean cancelable) {
        dismissDialog();
        if (context instanceof Activity && ((Activity) context).isFinishing()) return;
        dialog = new RoleDialog(context, msg);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public static synchronized void dismissDialog() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                // its window is already gone
            }
            dialog = null;
        }
    }
}
