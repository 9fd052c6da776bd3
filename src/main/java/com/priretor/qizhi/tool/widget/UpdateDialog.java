/*
 * Fills the title and message from the update info when constructed, and reports each button with
 * the info's URL and a fixed id. The listener is read at click time, so it can be set after
 * construction; if none is set, a tap only closes the dialog.
 */
package com.priretor.qizhi.tool.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.priretor.qizhi.R;
import com.priretor.qizhi.bean.UpdateInfo;
import com.priretor.qizhi.tool.StringUtil;

/**
 * Offers the newest version: its number and notes, 立即更新 (R.id.update_btn, with the download
 * address) and 以后再说 (R.id.no_update_btn), both reported to the DialogOnClick.
 */
public class UpdateDialog extends AlertDialog {

    private DialogOnClick dialogOnClick;

    public UpdateDialog(Context context, final UpdateInfo info) {
        super(context);
        // Title and message are read once here; the URL is read again at each tap.
        setTitle("发现新版本 " + StringUtil.formatNull(info.getLatest()));
        setMessage(StringUtil.formatNull(info.getContent()));
        setButton(BUTTON_POSITIVE, "立即更新", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // AlertDialog dismisses itself after this handler runs.
                if (dialogOnClick != null) dialogOnClick.dialogClick(info.getUrl(), R.id.update_btn);
            }
        });
        setButton(BUTTON_NEGATIVE, "以后再说", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialogOnClick != null) dialogOnClick.dialogClick(info.getUrl(), R.id.no_update_btn);
            }
        });
    }

    public void setDialogOnClick(DialogOnClick dialogOnClick) {
        this.dialogOnClick = dialogOnClick;
    }

    public interface DialogOnClick {
        void dialogClick(String url, int type);
    }
}
