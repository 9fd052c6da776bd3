/*
 * Shows one or more quantitative strategy details as swipeable pages. Callers pass either a
 * QuantitativeDetaiPage, whose list becomes one fragment per strategy and whose index picks the
 * first page shown, or just an id, which yields a single fragment built from that id. The newTask
 * overload adds FLAG_ACTIVITY_NEW_TASK for callers that start the screen from a context that is
 * not an activity.
 */
package com.priretor.qizhi.ui.vip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.priretor.qizhi.R;
import com.priretor.qizhi.bean.QuantitativeDetaiPage;
import com.priretor.qizhi.bean.QuantitativeStrategyInfo;
import com.priretor.qizhi.ui.BaseFragmentActivity;
import com.priretor.qizhi.ui.adapter.QuantitativeDetaiAdapter;
import com.priretor.qizhi.ui.fragment.QuantitativeDetaiFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 量化详情页面
 */
@SuppressWarnings("ALL")
public class QuantitativeDetaiActivity extends BaseFragmentActivity {
    ViewPager viewPager;

    public static void startActivity(Context context, QuantitativeDetaiPage page, int id) {
        // This is the default for callers that hold an activity context: no new-task flag is
        // added.
        startActivity(context, page, id, false);
    }

    /**
     * A caller starting from an application or service context needs newTask set to true, because
     * Android refuses to start an activity from such a context without FLAG_ACTIVITY_NEW_TASK.
     */
    public static void startActivity(Context context, QuantitativeDetaiPage page, int id, boolean newTask) {
        Intent intent = new Intent(context, QuantitativeDetaiActivity.class);
        // The page is read back with getSerializableExtra, so it travels as a Serializable.
        intent.putExtra("data", page);
        intent.putExtra("id", id);
        if (newTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applySelectedColor(R.color.transparent);
        setContentView(R.layout.activity_quantitativedetai);
        viewPager = getViewById(R.id.viewpager);
        List<QuantitativeDetaiFragment> list = new ArrayList<>();
        QuantitativeDetaiPage page = (QuantitativeDetaiPage) getIntent().getSerializableExtra("data");
        // When there is no page, an id of -1 means the id extra was missing too; that value still
        // goes to the single fragment.
        int id = getIntent().getIntExtra("id", -1);
        if (page == null) {
            list.add(QuantitativeDetaiFragment.instance(id));
        } else {
            // An empty strategy list gives an adapter with no pages.
            for (QuantitativeStrategyInfo info : page.list) {
                list.add(QuantitativeDetaiFragment.instance(info));
            }
        }
        // The margin is given in pixels, not dp, so the visible gap between pages changes with
        // screen density.
        viewPager.setPageMargin(15);
        viewPager.setAdapter(new QuantitativeDetaiAdapter(list, getSupportFragmentManager()));
        // ViewPager clamps the index to the valid range. For example, an index of 5 with three
        // pages selects the last page, at position 2.
        if (page != null) viewPager.setCurrentItem(page.index);
        setListener();
    }

    void setListener() {
        findViewById(R.id.back_layout).setOnClickListener(this);
        findViewById(R.id.right_layout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.right_layout:
                break;

        }
    }
}
