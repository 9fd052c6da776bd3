/*
 * Hosts StudioIntroductionFragment for the StudioSummary passed under "studio", forwarding it and
 * the "user" extra as fragment arguments. The summary is also written to the saved state. On
 * restore it is copied back into both the field and the launch Intent, so later reads of the extra
 * still find it. Clicks are ignored.
 */
package com.priretor.qizhi.ui.studio;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.priretor.qizhi.R;
import com.priretor.qizhi.bean.StudioSummary;
import com.priretor.qizhi.tool.StringUtil;
import com.priretor.qizhi.tool.Util;
import com.priretor.qizhi.ui.BaseFragmentActivity;
import com.priretor.qizhi.ui.fragment.StudioIntroductionFragment;

public class StudioIntroductionActivity  extends BaseFragmentActivity{

    StudioIntroductionFragment studioIntroductionFragment;
    StudioSummary summary;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_studio_introduction);
        summary= (StudioSummary) getIntent().getSerializableExtra("studio");
        // When the summary is missing, the screen shows a toast and closes, and no fragment is
        // added.
        if(summary==null){
            Util.toast(this,"参数错误");
            finish();
            return;
        }
        initHeadTopView(StringUtil.formatNull(summary.getRoomName()),null);
        // The fragment is added only on first creation. On recreation the restored fragment is
        // fetched from R.id.content rather than added twice.
        if(savedInstanceState==null){
            FragmentTransaction ft=getSupportFragmentManager().beginTransaction();
            studioIntroductionFragment=new StudioIntroductionFragment();
            Bundle bundle=new Bundle();
            bundle.putSerializable("summary",summary);
            bundle.putSerializable("user",getIntent().getSerializableExtra("user"));
            studioIntroductionFragment.setArguments(bundle);
            ft.add(R.id.content, studioIntroductionFragment);
            ft.commit();
        }else{
            studioIntroductionFragment=(StudioIntroductionFragment)getSupportFragmentManager().findFragmentById(R.id.content);
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("studio",summary);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // onRestoreInstanceState runs after onCreate, so this does not affect the fragment setup
        // above; it keeps the Intent extra in step with the saved summary.
        getIntent().putExtra("studio",savedInstanceState.getSerializable("studio"));
        summary= (StudioSummary) savedInstanceState.getSerializable("studio");
    }
}
