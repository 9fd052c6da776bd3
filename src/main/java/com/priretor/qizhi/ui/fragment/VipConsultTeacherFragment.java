/*
 * Shows one teacher's consultation page. Two tabs swap child fragments of replied and unreplied
 * consultations, a button opens the post-consult screen, and a label shows the consultations left.
 * onCreateView reads the teacher id and name saved by instance, then builds the views and
 * listeners. setConsultCount sets the remaining count and each ConsultCountEvent lowers it by one,
 * so the button is disabled once the count reaches zero.
 */
package com.priretor.qizhi.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.priretor.qizhi.R;
import com.priretor.qizhi.bean.ConsultCountEvent;
import com.priretor.qizhi.bean.TabEntity;
import com.priretor.qizhi.ui.vip.PostconsultActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VipConsultTeacherFragment extends BaseFragment {

    View mView;
    int teacherId;
    TextView consult_tip_tv,consult_count_tv;
    Button post_consult_btn;
    private CommonTabLayout tabLayout;
    ReplyFragment replyFragment;
    UnReplyFragment unReplyFragment;
    Fragment currentFragment;
    String name;
    /**
     * Stores id and name as arguments so they survive re-creation; onCreateView reads them back,
     * and the id is -1 if missing.
     */
    public static VipConsultTeacherFragment instance(int id,String name){
        VipConsultTeacherFragment fragment = new VipConsultTeacherFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        bundle.putString("name", name);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached, so initView and setListener run only on the first call and
        // later calls return the same view tree.
        if(mView==null){
            mView=inflater.inflate(R.layout.activity_vipconsultteacher,null);
            teacherId=getArguments().getInt("id",-1);
            name = getArguments().getString("name");
            initView();
            setListener();
        }

        return mView;
    }


    void initView(){
        consult_tip_tv = (TextView) getViewById(mView,R.id.consult_tip_tv);
        // The tip format string takes the teacher's name twice.
        consult_tip_tv.setText(String.format(getString(R.string.consult_tip),name,name));
        consult_count_tv = (TextView) getViewById(mView,R.id.consult_count_tv);
        post_consult_btn = (Button) getViewById(mView,R.id.post_consult_btn);
        tabLayout = (CommonTabLayout) getViewById(mView,R.id.tab_layout);
        ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
        tabEntities.add(new TabEntity("已回复", 0, 0));
        tabEntities.add(new TabEntity("未回复", 0, 0));
        tabLayout.setTabData(tabEntities);
        // Shows the replied list first, matching the tab selected by default at index 0.
        switchFragment(0);
    }

    void setListener(){
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                switchFragment(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // The fragment itself is the click listener, and onClick handles the button.
        mView.findViewById(R.id.post_consult_btn).setOnClickListener(this);
    }
    /**
     * Positions follow the tab order, 0 for replied and 1 for unreplied, and other values do
     * nothing. Each child is created once with teacherId and then reused.
     */
    void switchFragment(int position) {
        switch (position){
            case 0:
                if(replyFragment==null){
                    replyFragment = ReplyFragment.instance(teacherId);
                }
                switchFragment(replyFragment);
                break;
            case 1:
                if(unReplyFragment==null){
                    unReplyFragment = UnReplyFragment.instance(teacherId);
                }
                switchFragment(unReplyFragment);
                break;
        }

    }
    /**
     * Children are shown and hidden rather than replaced, so each keeps its state across tab
     * changes. If the target is already current, nothing happens. The first child is only added; a
     * new child after that is added while the current one is hidden.
     */
    void switchFragment(Fragment fragment) {
        if (fragment.isAdded()) {
            if (fragment == currentFragment)
                return;
            getChildFragmentManager().beginTransaction().show(fragment)
                    .hide(currentFragment).commit();
        } else {
            if (currentFragment==null) {
                getChildFragmentManager().beginTransaction()
                        .add(R.id.main_layout, fragment).commit();
            } else {
                getChildFragmentManager().beginTransaction()
                        .add(R.id.main_layout, fragment).hide(currentFragment).commit();
            }

        }  currentFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.post_consult_btn) {
            PostconsultActivity.startActivity(getActivity(),teacherId,name);
        }
    }
    /**
     * Holds the last count set; it starts at 0, so an event arriving first takes it to -1.
     */
    int totleCount;
    /**
     * A count of 1 or more enables the button with blue text on the normal background. Zero or
     * less disables it with white text on the gray background. The views from initView must
     * already exist.
     */
    public synchronized void setConsultCount(int count){
        this.totleCount=count;
        if(count<=0){
            post_consult_btn.setEnabled(false);
            post_consult_btn.setTextColor(Color.parseColor("#ffffff"));
            post_consult_btn.setBackgroundResource(R.drawable.post_consult_gray_btn_bg);
        }else{
            post_consult_btn.setTextColor(Color.parseColor("#3F97FE"));
            post_consult_btn.setBackgroundResource(R.drawable.post_consult_btn_bg);
            post_consult_btn.setEnabled(true);
        }
        // The count is inserted as text into the consult_count format string.
        consult_count_tv.setText(String.format(getString(R.string.consult_count),String.valueOf(count)));

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    /**
     * Delivered on the main thread because it updates views. Each event uses one consultation, for
     * example 1 becomes 0, which disables the button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void consultEvent(ConsultCountEvent event) {
        totleCount--;
        setConsultCount(totleCount);
    }
}
