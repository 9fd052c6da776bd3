/*
 * Password entry dialog, full width and centred, whose three buttons all hand the typed text to
 * the DialogCallback without closing the dialog. The caller decides from the view id whether to
 * dismiss. It can also clear the field with cleanPwd, for example after a wrong password.
 */
package com.priretor.qizhi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.priretor.qizhi.R;

public class LiveRoomPwdDailog extends Dialog implements View.OnClickListener {
    DialogCallback dialogCallback;
    EditText pwd_ed;
    public LiveRoomPwdDailog(@NonNull Context context) {
        super(context, R.style.activitydialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_liveroompwd);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        pwd_ed = (EditText) findViewById(R.id.pwd_ed);

        findViewById(R.id.sure_btn).setOnClickListener(this);
        findViewById(R.id.cancel_btn).setOnClickListener(this);
        findViewById(R.id.closed_layout).setOnClickListener(this);
    }

    public void setDialogCallback(DialogCallback dialogCallback) {
        this.dialogCallback = dialogCallback;
    }

    @Override
    public void onClick(View view) {
        // There is no dismiss here: sure, cancel and the close control all pass their id and the
        // current text, even when empty, so the callback must close the dialog itself.
        if(dialogCallback != null){
            dialogCallback.callBack(view.getId(),pwd_ed.getText().toString());
        }
    }

    public void cleanPwd(){
        // pwd_ed exists only after onCreate, so calling this before the first show does nothing.
        if(pwd_ed != null)
            pwd_ed.setText("");
    }
}
