/*
 * Confirmation dialog built through chained setters. showDel inflates the layout and wires cancel,
 * and only after that can the message and confirm listener be set.
 */
package com.priretor.qizhi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.priretor.qizhi.R;

public class DeleteDialog extends Dialog{

    private Button sure;
    private TextView message;
    public DeleteDialog(Context context) {
        super(context, R.style.activitydialog);
    }

    /**
     * sure is assigned only in showDel, so call showDel before this; the same holds for
     * setMessage.
     */
    public DeleteDialog setSure(View.OnClickListener click) {
        sure.setOnClickListener(click);
        return this;
    }

    public DeleteDialog setMessage(String msg){
        message.setText(msg);
        return this;
    }

    /**
     * Does not show the dialog itself; the caller still calls show after chaining.
     */
    public DeleteDialog showDel(){
        setContentView(R.layout.dialog_delete);
        sure = (Button) findViewById(R.id.btn_sure);
        message = (TextView)findViewById(R.id.text_message);
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DeleteDialog.this.dismiss();
            }
        });
        setCanceledOnTouchOutside(true);

        return this;
    }
}
