package com.priretor.qizhi.ui.studio;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.priretor.qizhi.R;
import com.priretor.qizhi.ui.BaseFragmentActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * Asks for the password of a protected file. The typed text goes to ReadFileActivity as a PwdEvent;
 * leaving without confirming sends an empty one, which closes the reader.
 */
public class PwdInputActivity extends BaseFragmentActivity {

    EditText pwdEt;
    boolean sent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qz_pwd_input);
        pwdEt = (EditText) findViewById(R.id.pwd_et);
        findViewById(R.id.sure_btn).setOnClickListener(this);
        findViewById(R.id.cancel_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        send(v.getId() == R.id.sure_btn ? pwdEt.getText().toString() : "");
        finish();
    }

    @Override
    public void onBackPressed() {
        send("");
        super.onBackPressed();
    }

    private void send(String pwd) {
        if (!sent) {
            sent = true;
            EventBus.getDefault().post(new ReadFileActivity.PwdEvent(pwd));
        }
    }
}
