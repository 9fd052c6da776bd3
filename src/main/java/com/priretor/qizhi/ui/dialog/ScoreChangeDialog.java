/*
 * Popup telling the user how many credit points were added, with a button that opens the credit
 * list screen. setPopScore must be called before the dialog is first shown, because onCreate reads
 * popScore only once to fill both the number and the formatted tip.
 */
package com.priretor.qizhi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.priretor.qizhi.R;
import com.priretor.qizhi.ui.usercenter.CreditValueListActivity;

public class ScoreChangeDialog extends Dialog {

    TextView score_tip_tv;
    TextView score_tv;
    /**
     * Defaults to 0; changing it after onCreate does not refresh the views.
     */
    int popScore;

    public ScoreChangeDialog(@NonNull Context context) {
        super(context,R.style.activitydialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_scorechange);

        score_tip_tv=findViewById(R.id.score_tip_tv);
        score_tv=findViewById(R.id.score_tv);

        score_tv.setText(String.valueOf(popScore));
        // The score_add_tip resource is a format pattern whose placeholder receives the score as
        // text, e.g. 5 becomes "5".
        score_tip_tv.setText(String.format(getContext().getString(R.string.score_add_tip),String.valueOf(popScore)));

        findViewById(R.id.closed_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScoreChangeDialog.this.dismiss();
            }
        });

        findViewById(R.id.look_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScoreChangeDialog.this.dismiss();
                // Opens the credit list after closing the popup; no extras are passed.
                getContext().startActivity(new Intent(getContext(),CreditValueListActivity.class));
            }
        });
    }

    public void setPopScore(int popScore) {
        this.popScore = popScore;
    }
}
