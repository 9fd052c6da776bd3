/*
 * Hosts the VIP screen: a two-tab bar over a fragment container, with a strategy fragment and a
 * staff-chat fragment, fed by a VipPresenter. onCreate reads the launch extras, builds the tabs,
 * shows the requested page and asks the presenter for initial data. The presenter answers through
 * the IVipView callbacks, and this activity forwards most of them to the strategy fragment.
 * Polling runs through loop(): each init or loop result schedules a handler message 30 seconds
 * out, and that message asks the presenter for loop data. EventBus events for new trends,
 * strategies and chat messages add single items and toggle the unread markers, and onDestroy drops
 * any pending poll.
 */
package com.priretor.qizhi.ui.vip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.priretor.qizhi.R;
import com.priretor.qizhi.bean.IMessage;
import com.priretor.qizhi.bean.QuantitativeStrategyInfo;
import com.priretor.qizhi.bean.TabEntity;
import com.priretor.qizhi.bean.TrendInfo;
import com.priretor.qizhi.bean.VipData;
import com.priretor.qizhi.presenter.vip.VipPresenter;
import com.priretor.qizhi.tool.LYSPUtils;
import com.priretor.qizhi.tool.StringUtil;
import com.priretor.qizhi.tool.Util;
import com.priretor.qizhi.ui.BaseFragmentActivity;
import com.priretor.qizhi.ui.common.WebViewActivity;
import com.priretor.qizhi.ui.fragment.ConsultFragment;
import com.priretor.qizhi.ui.fragment.VipConsultTeacherFragment;
import com.priretor.qizhi.ui.fragment.VipFragment;
import com.priretor.qizhi.view.vip.IVipView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *   vip
 */
public class VipActivity extends BaseFragmentActivity implements IVipView{

    public VipPresenter vipPresenter;


    /**
     * Delay between polls in milliseconds, used by loop(): 30000 ms is 30 seconds.
     */
    final int loop_time = 30000;
    final int loop_msg = 1;
    private CommonTabLayout tabLayout;
    /**
     * Fragments are created on first selection and then kept, hidden when not shown;
     * currentFragment is the one on screen and stays null until the first switch.
     */
    VipFragment vipFragment;
    ConsultFragment consultFragment;
    VipConsultTeacherFragment vipConsultTeacherFragment;
    Fragment currentFragment;

    /**
     * Last data the presenter delivered through setViewData; null until the first delivery.
     */
    public VipData viewData;
    /**
     * Adviser named in the second tab title; it comes from the launch intent, or from viewData
     * when the intent gave none.
     */
    VipData.Consult consult;

    /**
     * Opens page 0 in the caller's task.
     */
    public static void startActivity(Context context, boolean im,	VipData.Consult consult){
        startActivity(context,im,0,consult,false);
    }

    public static void startActivity(Context context,boolean im, int page, VipData.Consult consult, boolean newTask){
        Intent intent = new Intent(context, VipActivity.class);
        intent.putExtra("im",im);
        intent.putExtra("page",page);
        intent.putExtra("consult", consult);
        // FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity start this screen.
        if(newTask){
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applySelectedColor(R.color.transparent);
        setContentView(R.layout.activity_vip);

        // The presenter must exist before the initial request, because its results come back
        // through the IVipView callbacks on this activity.
        vipPresenter = new VipPresenter(this,this);
        initView();
        setListener();
        vipPresenter.getData(VipPresenter.init_data);

    }


   /**
    * Page index used when the intent carries no page extra.
    */
   public   int  show_vip = 0;


    void initView(){
        int page = getIntent().getIntExtra("page",show_vip);
        boolean im = getIntent().getBooleanExtra("im",false);
        consult = (VipData.Consult)getIntent().getSerializableExtra("consult");
        // A consult whose teacherId is not positive counts as absent, so the second tab falls back
        // to the generic title.
        if(null!=consult && consult.teacherId<=0){
            consult = null;
        }

        tabLayout = (CommonTabLayout) this.getViewById(R.id.tab_layout);
        ArrayList<CustomTabEntity> entityList = new ArrayList<>();
        entityList.add(new TabEntity("今日策略解析", 0, 0));
        if(null!=consult){
            entityList.add(new TabEntity("咨询"+consult.teacherName, 0, 0));
        }else{
            entityList.add(new TabEntity("咨询老师", 0, 0));
        }

        tabLayout.setTabData(entityList);
        // The content is switched first, then the tab indicator is moved to the same page.
        switchFragment(page);
        tabLayout.setCurrentTab(page);

        // The unread chat marker starts from the im extra.
        setVipIMMarkState(im);

    }

    void setListener() {
        this.findViewById(R.id.back_layout).setOnClickListener(this);
         this.findViewById(R.id.right_layout).setOnClickListener(this);

        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                switchFragment(position);
                // Viewing the strategy tab clears its new-strategy marker, and viewing the chat
                // tab clears the chat marker.
                if(position==0){
                    findViewById(R.id.vip_strategy_new_msg_iv).setVisibility(View.INVISIBLE);
                }
                if(position==1){
                    setVipIMMarkState(false);
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id){
            case R.id.back_layout:
                this.finish();
                break;
            case R.id.right_layout:
                // Opens the team page in the in-app web view.
                WebViewActivity.startActivity(this,"http://www1.vip-site.example/gaoshou/article/team");

                break;
        }
    }

    /**
     * Maps a tab position to its fragment and creates it on first use: 0 is strategies, 1 is chat
     * with the assigned staff, and 2 is the adviser's own page.
     */
    void switchFragment(int position){
        switch (position){
            case 0:
                if (vipFragment == null) {
                    vipFragment = new VipFragment();
                }
                switchFragment(vipFragment);
                break;
            case 1:
                // 通知清除未读消息标记
                EventBus.getDefault().post(new IMessage(false));
                // The chat tab needs a staff IM account saved in preferences. If none is stored,
                // the indicator goes back to tab 0, a toast is shown, and the break leaves the
                // current fragment in place.
                String d  = new LYSPUtils(this).getString("vipstaff_imaccount");
                if(TextUtils.isEmpty(d)){
                    tabLayout.setCurrentTab(0);
                    Toast.makeText(this, "当前尚未分配服务人员，请稍后尝试", Toast.LENGTH_SHORT).show();
                    break;
                }

                if (consultFragment == null) {
                    consultFragment = new ConsultFragment();
                }
                switchFragment(consultFragment);
                break;
            case 2:

                // Needs an adviser from the intent or from setViewData, and also a positive
                // teacherId in viewData, because the fragment is built from viewData; if either is
                // missing, the current fragment stays shown.
                if(null==consult){
                    showTip("暂无老师");
                    break;
                }
                if(null==viewData || null==viewData.consult || viewData.consult.teacherId<=0){
                    break;
                }

                // Built only once, so later changes to viewData.consult do not reach an existing
                // fragment.
                if (null==vipConsultTeacherFragment ) {
                    vipConsultTeacherFragment = VipConsultTeacherFragment.instance(viewData.consult.teacherId, viewData.consult.teacherName);
                }
                switchFragment(vipConsultTeacherFragment);

                break;
        }
    }

    /**
     * Fragments are hidden rather than removed, so each one keeps its views and state between tab
     * switches.
     */
    void switchFragment(Fragment targetFragment) {
        if (targetFragment.isAdded()) {
            // Selecting the fragment that is already visible does nothing; otherwise the fragment
            // just shown would also be hidden.
            if (targetFragment == this.currentFragment) {
                return;
            }

            getSupportFragmentManager().beginTransaction().show(targetFragment).hide(this.currentFragment)
                    .commit();
        } else {
            // On the first switch there is nothing to hide yet.
            if (this.currentFragment == null) {
                getSupportFragmentManager().beginTransaction().add(R.id.main_layout, targetFragment).commit();
            } else {
                getSupportFragmentManager().beginTransaction().add(R.id.main_layout, targetFragment)
                        .hide(this.currentFragment).commit();
            }
        }
        // Updated on every path except the early return.
        currentFragment = targetFragment;

    }


    /**
     * type is the presenter's init_data or loop_data flag and is passed through unchanged; updates
     * that arrive before the strategy fragment exists are dropped.
     */
    @Override
    public  void setTrendList(List<TrendInfo> list, int type){
        if(this==null){
            return;
        }
        if(null!=vipFragment){
            vipFragment.setTrendList(list,type);
        }

    }

    @Override
    public void setStrategyList(List<QuantitativeStrategyInfo> listQ, int type){
        if(this==null){
            return;
        }
        if(null!=vipFragment){
            vipFragment.setStrategyList(listQ,type);
        }
    }


    @Override
    public void setViewData(VipData viewData) {
        this.viewData = viewData;
        // The intent's adviser takes precedence. The server's adviser is adopted, and the tab 1
        // title rewritten, only when no consult was set and its teacherId is positive.
        if(null!=viewData && null!=viewData.consult && viewData.consult.teacherId>0 && null==consult){
            consult = viewData.consult;
            tabLayout.getTitleView(1).setText("咨询"+viewData.consult.teacherName);
        }

    }

    @Override
    public void showTip(String msg) {
        Util.toast(this, StringUtil.formatNull(msg));
    }

    @Override
    public void endRefresh(String msg) {
        if(this==null){
            return;
        }
        if(null!=vipFragment){
            vipFragment.endRefresh(msg);
        }
    }

    /**
     * A pushed trend is wrapped as a one-item list tagged loop_data, so the fragment handles it
     * like a polling result. The strategy marker is set only while tab 1 is showing, since
     * selecting tab 0 clears it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)  //订阅方法，在主线程执行
    public void TrendInfoEvent(TrendInfo trendInfo) {
        if(null!=trendInfo){
            List<TrendInfo> list = new ArrayList<TrendInfo>();
            list.add(trendInfo);
            setTrendList(list,VipPresenter.loop_data);
            if(tabLayout.getCurrentTab()==1){
                findViewById(R.id.vip_strategy_new_msg_iv).setVisibility(View.VISIBLE);
            }

        }

    }
    /**
     * An IMessage(false), such as the one switchFragment posts when the chat tab opens, hides the
     * chat marker; true shows it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)  //订阅方法，在主线程执行
    public void IMessageEvent(IMessage message) {
        if(message.isShow){
            setVipIMMarkState(true);
        }else{
            setVipIMMarkState(false);
        }

    }

    /**
     * Follows the same path as TrendInfoEvent, for a single strategy item.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)  //订阅方法，在主线程执行
    public void QuantitativeStrategyInfoEvent(QuantitativeStrategyInfo info) {
        if(null!=info){
            List<QuantitativeStrategyInfo> list = new ArrayList<QuantitativeStrategyInfo>();
            list.add(info);
            setStrategyList(list,VipPresenter.loop_data);

            if(tabLayout.getCurrentTab()==1){
                findViewById(R.id.vip_strategy_new_msg_iv).setVisibility(View.VISIBLE);
            }

        }

    }


    /**
     * Created as a field during construction on the main thread, so handleMessage runs there. The
     * message's what is not checked, so any message triggers one loop_data request.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(null!=vipPresenter){
                vipPresenter.loopData(VipPresenter.loop_data);
            }
        }
    };
    @Override
    public void loop(int type) {
        if(this==null){
            return;
        }
        // Only init and loop results schedule the next poll; any other type ends the cycle. For
        // example, an init result at t=0 queues a message for t=30 s, and if that poll reports
        // loop(loop_data), the next message is queued for t=60 s.
        if(type==VipPresenter.init_data || type==VipPresenter.loop_data){
            // handler is null after onDestroy, so presenter callbacks that arrive late schedule
            // nothing.
            if(null!=handler){
                handler.sendEmptyMessageDelayed(loop_msg,loop_time);
            }
        }
    }

    @Override
    public void setSinceTime(int sinceTime) {
        // Stored on the presenter, which onDestroy later resets to 0.
        if(null!=vipPresenter){
            vipPresenter.sinceTime = sinceTime;
        }
    }



    @Override
    public void notifyLoadingSuccess() { }
    @Override
    public void notifyLoadingFailure(String m) { }
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if(null!=vipPresenter){
            vipPresenter.sinceTime = 0;
        }

        if(null!=handler){
            // A null token removes every pending message, so no poll fires after the activity is
            // gone.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is handed to the chat fragment.
        consultFragment.onActivityResult(requestCode, resultCode, data);
    }

    public void setVipIMMarkState(boolean isShow){
        // GONE instead of INVISIBLE, so a hidden marker takes up no space in the layout.
        findViewById(R.id.new_msg_iv).setVisibility(  isShow?View.VISIBLE:View.GONE );
    }

    @Override
    public void setViewTip(String viewTip) {
        // Tip text goes to the strategy fragment and is dropped if that fragment has not been
        // created.
        if (vipFragment != null) {
            vipFragment.setVipTip(viewTip);
        }

    }

    @Override
    public void setViewDeadLineTip(String viewDeadLineTip) {
        if (vipFragment != null) {
            vipFragment.setVipDeadLineTip(viewDeadLineTip);
        }

    }
}
