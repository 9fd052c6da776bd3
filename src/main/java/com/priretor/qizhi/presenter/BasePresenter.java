/*
 * Base for presenters: keeps the Context they were built with and wraps the static RoleDialog
 * calls that show and close a progress dialog.
 */
package com.priretor.qizhi.presenter;

import android.content.Context;

import com.priretor.qizhi.tool.widget.RoleDialog;

public class BasePresenter {
    public Context mContext;

    public BasePresenter(Context context) {
        mContext = context;
    }

    public void showProgress(Context context, String msg, boolean cancleable) {
        RoleDialog.show(context,msg,cancleable);
    }

    public void dismissProgress() {
        RoleDialog.dismissDialog();
    }
}
