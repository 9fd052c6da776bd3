/*
 * Builds a two-button alert in its constructor; each button reports the stored address and a fixed
 * id to the listener. Both fields are read when a button is tapped, so they can be set any time
 * before. Without setDownUrl the listener receives null.
 */
package com.priretor.qizhi.tool.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.priretor.qizhi.R;

/**
 * Asks before downloading over mobile data: 继续下载 reports R.id.update_btn with the address,
 * 取消 reports R.id.no_update_btn.
 */
public class UpdateConfirmDialog extends AlertDialog {

    private ConfirmListener confirmListener;
    private String downUrl;

    public UpdateConfirmDialog(Context context) {
        super(context);
        setMessage("当前为移动网络，下载将消耗流量，是否继续？");
        setButton(BUTTON_POSITIVE, "继续下载", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // AlertDialog closes itself after a button click, so the listener doesn't need to
                // dismiss it.
                if (confirmListener != null) confirmListener.confirmClickListener(downUrl, R.id.update_btn);
            }
        });
        setButton(BUTTON_NEGATIVE, "取消", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The cancel choice passes the address as well, so one listener method serves both
                // buttons.
                if (confirmListener != null) confirmListener.confirmClickListener(downUrl, R.id.no_update_btn);
            }
        });
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public interface ConfirmListener {
        void confirmClickListener(String url, int type);
    }
}
