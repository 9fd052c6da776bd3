/*
 * Shows a result message passed in the Intent under "msg", titled with the room name of the
 * StudioSummary passed under "studio", and closes when btnBack is pressed.
 */
package com.priretor.qizhi.ui.studio;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.priretor.qizhi.R;
import com.priretor.qizhi.bean.StudioSummary;
import com.priretor.qizhi.ui.BaseActivity;

public class StudioApplySuccessActivity extends BaseActivity {


    TextView tvMsg;
    Button btnBack;

    StudioSummary summary;
    String msg;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_studio_apply_success);
        tvMsg=(TextView)findViewById(R.id.tvMsg);
        btnBack=(Button)findViewById(R.id.btnBack);
        btnBack.setOnClickListener(this);
        // The caller must supply a StudioSummary under "studio", because its room name is read
        // straight away.
        summary= (StudioSummary) getIntent().getSerializableExtra("studio");
        msg=getIntent().getStringExtra("msg");
        initHeadTopView(summary.getRoomName(),null);
        tvMsg.setText(msg);
    }


    @Override
    public void onClick(View v) {
        int id=v.getId();
        if(id==R.id.btnBack){
            finish();
        }
    }
}
