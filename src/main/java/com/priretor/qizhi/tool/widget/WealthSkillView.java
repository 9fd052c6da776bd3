package com.priretor.qizhi.tool.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.priretor.qizhi.bean.WealthSkillInfo;
import com.priretor.qizhi.ui.adapter.WealthSkillAdapter;

import java.util.List;

/**
 * The home's column of wealth-skill articles, one row each as the article list draws them (a tap
 * opens the article).
 */
public class WealthSkillView extends LinearLayout {

    public WealthSkillView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Shows the articles, after the ones shown when append is true, in their place otherwise. */
    public void addItemView(List<WealthSkillInfo> list, boolean append) {
        if (!append) removeAllViews();
        if (list == null) return;
        WealthSkillAdapter adapter = new WealthSkillAdapter(getContext(), list);
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(i, null, this));
        }
    }
}
