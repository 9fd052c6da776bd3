/*
 * Shows the consultation screen for one teacher: a header with the teacher's name, two tabs for
 * replied and unreplied consultations, and a button that opens PostconsultActivity for the same
 * teacher. The tab fragments are created on first use and kept in the fragment manager; they are
 * shown and hidden rather than replaced, and currentFragment tracks the visible one.
 * setConsultCount enables or greys out the post button from the remaining count. Each
 * ConsultCountEvent, handled on the main thread, lowers that count by one.
 */
package com.priretor.qizhi.ui.vip;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.priretor.qizhi.R;
import com.priretor.qizhi.bean.ConsultCountEvent;
import com.priretor.qizhi.bean.TabEntity;
import com.priretor.qizhi.ui.BaseFragmentActivity;
import com.priretor.qizhi.ui.fragment.ReplyFragment;
import com.priretor.qizhi.ui.fragment.UnReplyFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 咨询某导师
 */
@SuppressWarnings("ALL")
public class VIPConsultTeacherActivity extends BaseFragmentActivity {
    TextView consult_tip_tv, consult_count_tv;
    Button post_consult_btn;
    private CommonTabLayout tabLayout;
    Fragment currentFragment;
    ReplyFragment replyFragment; //已回复
    UnReplyFragment unReplyFragment; //未回复
    int id;
    /**
     * Holds the remaining consultation count as last set. It is 0 until setConsultCount is first
     * called.
     */
    int totleCount;
    String name;

    public static void startActivity(Context context, int id, String name) {
        Intent intent = new Intent(context, VIPConsultTeacherActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applySelectedColor(R.color.transparent);
        setContentView(R.layout.activity_vipconsultteacher);
        id = getIntent().getIntExtra("id", -1);
        name = getIntent().getStringExtra("name");
        initView();
        setListener();
    }

    void initView() {
        findViewById(R.id.tools_bar_layout).setBackgroundColor(getResources().getColor(R.color.transparent));
        initHeadTopView("咨询" + name, "");
        consult_tip_tv = getViewById(R.id.consult_tip_tv);
        // The consult_tip format string takes the teacher name twice.
        consult_tip_tv.setText(String.format(getString(R.string.consult_tip), name, name));
        consult_count_tv = getViewById(R.id.consult_count_tv);
        post_consult_btn = getViewById(R.id.post_consult_btn);
        tabLayout = getViewById(R.id.tab_layout);
        ArrayList<CustomTabEntity> list = new ArrayList<>();
        list.add(new TabEntity("已回复", 0, 0));
        list.add(new TabEntity("未回复", 0, 0));
        tabLayout.setTabData(list);
        // The replied tab is added right away, so the content area is not empty before the first
        // tap.
        switchFragment(0);
        ((TextView) getViewById(R.id.center_title_tv)).setTextColor(Color.WHITE);
    }

    void setListener() {
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                switchFragment(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        findViewById(R.id.post_consult_btn).setOnClickListener(this);
    }

    /**
     * Index 0 maps to replied and index 1 to unreplied, following the order of the tabs added in
     * initView. Any other index does nothing.
     */
    void switchFragment(int index) {
        switch (index) {
            case 0:
                if (replyFragment == null) replyFragment = ReplyFragment.instance(id);
                switchFragment(replyFragment);
                break;
            case 1:
                if (unReplyFragment == null) unReplyFragment = UnReplyFragment.instance(id);
                switchFragment(unReplyFragment);
                break;
        }
    }

    /**
     * A fragment that is already added is shown and the current one hidden; nothing happens if it
     * is already current. A new fragment is added into main_layout, and the current one is hidden
     * if there is one. currentFragment is updated last because the hide calls need the old value.
     */
    void switchFragment(Fragment fragment) {
        if (fragment.isAdded()) {
            if (fragment == currentFragment) return;
            getSupportFragmentManager().beginTransaction().show(fragment).hide(currentFragment).commit();
        } else {
            // Only the first switch, made from initView, has no current fragment to hide.
            if (currentFragment == null) {
                getSupportFragmentManager().beginTransaction().add(R.id.main_layout, fragment).commit();
            } else {
                getSupportFragmentManager().beginTransaction().add(R.id.main_layout, fragment).hide
                        (currentFragment).commit();
            }
        }
        currentFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.post_consult_btn:
                PostconsultActivity.startActivity(this, id, name);
                break;
        }
    }

    /**
     * A count of 0 or less disables the button and gives it white text on the gray background; a
     * positive count re-enables it with blue text. For example, a count of 1 leaves the button
     * enabled, and one ConsultCountEvent brings it to 0 and disables it. The count is also written
     * into the consult_count text.
     */
    public synchronized void setConsultCount(int count) {
        this.totleCount = count;
        if (count <= 0) {
            post_consult_btn.setEnabled(false);
            post_consult_btn.setTextColor(Color.parseColor("#ffffff"));
            post_consult_btn.setBackgroundResource(R.drawable.post_consult_gray_btn_bg);
        } else {
            post_consult_btn.setTextColor(Color.parseColor("#3F97FE"));
            post_consult_btn.setBackgroundResource(R.drawable.post_consult_btn_bg);
            post_consult_btn.setEnabled(true);
        }
        consult_count_tv.setText(String.format(getString(R.string.consult_count), String.valueOf(count)));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void consultEvent(ConsultCountEvent event) {
        // The decrement has no floor: from 0 it gives -1, which setConsultCount treats as disabled
        // and displays as -1.
        totleCount--;
        setConsultCount(totleCount);
    }
}
