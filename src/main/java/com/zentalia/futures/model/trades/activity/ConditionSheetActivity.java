/*
 * Shows the condition-order list screen: a tab strip over a pager with one ConditionSheetFragment
 * per entry of the condition_sheet_arrays string array. Each fragment is told its tab index, the
 * account key, and the counter ID looked up from that key. Callers launch the screen through
 * start, which puts the key and the first tab in the intent and records the back-navigation mode
 * in a static field; initView then reads the intent and builds the tabs. The help button opens
 * webUrl only after setWebUrl has supplied one, and the create button opens the order search
 * screen in condition-sheet mode.
 */
package com.zentalia.futures.model.trades.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.priretor.qizhi.ActivityManager;
import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseToolbarActivity;
import com.zentalia.futures.base.ViewPageFragmentAdapter;
import com.zentalia.futures.data.manager.TradesManager;
import com.zentalia.futures.model.SplashActivity;
import com.zentalia.futures.model.main.MainActivity;
import com.zentalia.futures.model.trades.fragment.ConditionSheetFragment;
import com.zentalia.futures.model.web.WebActivity;
import com.zentalia.futures.widgets.AutofitViewPager;
import com.zentalia.library.utils.DensityUtils;
import com.zentalia.library.widget.round.RoundTextView;

public class ConditionSheetActivity extends BaseToolbarActivity {


    @BindView(R.id.btn_right_text)
    RoundTextView btnRightText;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    AutofitViewPager viewPager;

    private String webUrl;
    private String key;
    private int index;
    private int counterID;
    /**
     * Static, so it is shared by every instance and holds whatever the most recent start call
     * passed; it decides both the launch flag and the back behaviour.
     */
    private static boolean isNormalBack;


    /**
     * Uses the ordinary back behaviour, without the new-task flag.
     */
    public static void start(Context context, String key, int index) {
        start(context, key, index, false);
    }

    public static void start(Context context, String key, int index, boolean isNormalBack) {
        ConditionSheetActivity.isNormalBack = isNormalBack;
        Intent intent = new Intent(context, ConditionSheetActivity.class);
        intent.putExtra("key", key);
        intent.putExtra("index", index);
        // FLAG_ACTIVITY_NEW_TASK lets the screen be started from a context that is not an
        // activity.
        if (isNormalBack) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        if (isNormalBack) {
            // In this mode, when no MainActivity is tracked by the activity manager, the splash
            // screen is started before the normal back handling finishes this screen.
            if (ActivityManager.getAppManager().getActivity(MainActivity.class) == null) {
                SplashActivity.start(this);
            }
        }
        super.onBackPressed();

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_condition_sheet;
    }

    @Override
    protected boolean isBack() {
        return true;
    }

    @Override
    protected void initView() {
        setTitle("条件单");
        // initParams must run before initTableLayout, because the fragment arguments use key and
        // counterID.
        initParams();
        initRightBtn();
        initTableLayout();
    }

    private void initParams() {
        key = getIntent().getStringExtra("key");
        // index defaults to 0, the first tab, when the extra is absent.
        index = getIntent().getIntExtra("index", 0);
        counterID = TradesManager.getCounterID(key);
    }

    private void initTableLayout() {
        ViewPageFragmentAdapter adapter = new ViewPageFragmentAdapter(getSupportFragmentManager(), this);
        String[] titles = getResources().getStringArray(R.array.condition_sheet_arrays);
        for (int i = 0; i < titles.length; i++) {
            Bundle bundle = new Bundle();
            bundle.putInt("tab", i);
            bundle.putString("key", key);
            bundle.putInt("counterID", counterID);
            adapter.addTab(titles[i], ConditionSheetFragment.class, bundle);
        }
        // A limit equal to the tab count keeps every tab's fragment alive while switching tabs.
        viewPager.setOffscreenPageLimit(titles.length);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // The starting tab is selected only after the adapter is set; for example, index 2 opens
        // on the third title.
        viewPager.setCurrentItem(index);
        DensityUtils.setTabIndicator(tabLayout, 25);
    }

    private void initRightBtn() {
        btnRightText.getDelegate().setStrokeWidth(0);
        btnRightText.setVisibility(View.VISIBLE);
        btnRightText.setText("说明");
        btnRightText.setTextColor(ContextCompat.getColor(ConditionSheetActivity.this, R.color.color_848eA0));
        btnRightText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_question_28x28, 0);
    }

    @OnClick({R.id.btn_right_text, R.id.tvCreateConditionSheet})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_right_text:
                // webUrl stays null until setWebUrl is called, so the button does nothing until
                // then.
                if (!TextUtils.isEmpty(webUrl)) {
                    WebActivity.start(this, webUrl, "条件单", false);
                }
                break;
            case R.id.tvCreateConditionSheet:
                TradesOrderSearchActivity.start(this, TradesOrderSearchActivity.TYPE_CONDITION_SHEET);
                break;
        }
    }

    @Override
    protected void requestData() {

    }


    /**
     * The only place webUrl is assigned.
     */
    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    @Override
    public String getTDTag() {
        return "condition_order_list";
    }
}
