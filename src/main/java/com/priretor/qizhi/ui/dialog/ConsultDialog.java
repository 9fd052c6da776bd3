/*
 * Displays the explanation text of a ConsultNotice given at construction, with one button that
 * closes the dialog.
 */
package com.priretor.qizhi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.priretor.qizhi.R;
import com.priretor.qizhi.bean.ConsultNotice;
import com.priretor.qizhi.tool.StringUtil;

public class ConsultDialog extends Dialog {
    private ConsultNotice notice;
    public ConsultDialog(Context context, ConsultNotice notice){
        super(context, R.style.activitydialog);
        this.notice = notice;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_consult);

        TextView notice_tv = (TextView) findViewById(R.id.notice_tv);
        // notice must be non-null when the dialog is first shown, since getExp is called here. The
        // returned text is passed through formatNull before it reaches the TextView.
        notice_tv.setText(StringUtil.formatNull(notice.getExp()));

        findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
