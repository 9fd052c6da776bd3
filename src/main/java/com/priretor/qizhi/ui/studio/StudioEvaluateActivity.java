/*
 * Hosts StudioEvaluateFragment for the StudioSummary passed under "studio", forwarding it as
 * fragment arguments together with the userid and username extras. The header's right-hand "提交"
 * button runs the fragment's commit, and notifyCommitSuccess then makes that button unclickable.
 */
package com.priretor.qizhi.ui.studio;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.priretor.qizhi.R;
import com.priretor.qizhi.bean.StudioSummary;
import com.priretor.qizhi.tool.Util;
import com.priretor.qizhi.ui.BaseFragmentActivity;
import com.priretor.qizhi.ui.fragment.StudioEvaluateFragment;

public class StudioEvaluateActivity  extends BaseFragmentActivity{

    StudioEvaluateFragment studioEvaluateFragment;
    StudioSummary summary;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_studio_evaluate);
        summary= (StudioSummary) getIntent().getSerializableExtra("studio");
        // A missing summary shows a toast and closes the screen before any fragment is created.
        if(summary==null){
            Util.toast(this,"参数错误");
            finish();
            return;
        }
        initHeadTopView(summary.getRoomName(),"提交");
        findViewById(R.id.right_title_tv).setOnClickListener(this);
        // The fragment is added only on first creation. After recreation the FragmentManager has
        // already restored it, so it is looked up in R.id.content instead of a second copy being
        // added.
        if(savedInstanceState==null){
            FragmentTransaction ft=getSupportFragmentManager().beginTransaction();
            studioEvaluateFragment=new StudioEvaluateFragment();
            Bundle bundle=new Bundle();
            bundle.putSerializable("summary",summary);
            // userid falls back to 0 when the extra is absent.
            bundle.putInt("userid",getIntent().getIntExtra("userid",0));
            bundle.putString("username",getIntent().getStringExtra("username"));
            studioEvaluateFragment.setArguments(bundle);
            ft.add(R.id.content,studioEvaluateFragment);
            ft.commit();
        }else{
            studioEvaluateFragment=(StudioEvaluateFragment)getSupportFragmentManager().findFragmentById(R.id.content);
        }
    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        if(id==R.id.right_title_tv){
            // Null only when the restored container holds no fragment.
            if(studioEvaluateFragment!=null){
                studioEvaluateFragment.commit();
            }
        }
    }

    public void notifyCommitSuccess() {
        // Further taps on the header button no longer reach onClick, so commit is not run again.
        findViewById(R.id.right_title_tv).setClickable(false);
    }
}
