/*
 * Turns a list of spot-goods statistics into a sectioned list: one empty header row followed by
 * one row per bean, each showing cycle, mean and standard deviation. The mean is colored by its
 * value. setType must be called before rows are bound, because type 0 moves the mean column and
 * its header title 11dp from the right.
 */
package com.zentalia.futures.model.market.adapter;

import android.support.constraint.ConstraintLayout;
import android.widget.TextView;

import com.zentalia.futures.R;
import com.zentalia.futures.data.bean.SpotGoodsCountBean;
import com.zentalia.futures.data.bean.SpotGoodsCountSection;
import com.zentalia.futures.util.QuoteUtils;
import com.zentalia.futures.util.UIUtils;
import com.zentalia.library.widget.recyclerview.adapter.BaseSectionQuickAdapter;
import com.zentalia.library.widget.recyclerview.adapter.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 现货详情数据适配器
 */
public class SpotGoodsCountAdapter extends BaseSectionQuickAdapter<SpotGoodsCountSection, BaseViewHolder> {

    /**
     * Type 0 adds the extra right margin to the mean column and its title; any other value leaves
     * the layout's margins.
     */
    private int mType;

    public SpotGoodsCountAdapter(List<SpotGoodsCountSection> data) {
        super(R.layout.item_spot_goods_count, R.layout.item_spot_goods_count_header, data);
    }

    public void setType(int pType) {
        mType = pType;
    }

    /**
     * A null list gives an empty adapter with no header; a non-null list gives a header plus one
     * row per bean, for example 3 beans give 4 rows, and an empty list gives the header alone.
     */
    public void switchDataAndSet(List<SpotGoodsCountBean> basisCountBeanList) {
        List<SpotGoodsCountSection> mList = new ArrayList<>();

        if (basisCountBeanList != null) {
            mList.add(new SpotGoodsCountSection(true, ""));
            for (SpotGoodsCountBean bean : basisCountBeanList) {
                mList.add(new SpotGoodsCountSection(0, bean));
            }
        }
        setNewData(mList);
    }

    @Override
    protected void convert(BaseViewHolder helper, SpotGoodsCountSection item) {
        // Header rows go to convertHead, so t holds a bean here.
        SpotGoodsCountBean bean = item.t;
        helper.setText(R.id.tvSpotGoodsCountCycle, bean.getCycle());
        helper.setText(R.id.tvSpotGoodsCountAverage, bean.getMean());
        helper.setTextColor(R.id.tvSpotGoodsCountAverage, QuoteUtils.getValueColor1(bean.getMean()));
        helper.setText(R.id.tvSpotGoodsCountStandard, bean.getStandardDeviation());

        if (mType == 0) {
            TextView tvAverage = helper.getView(R.id.tvSpotGoodsCountAverage);
            ConstraintLayout.LayoutParams layoutAverage = (ConstraintLayout.LayoutParams) tvAverage.getLayoutParams();
            layoutAverage.rightMargin = UIUtils.dp2px(11);
            tvAverage.setLayoutParams(layoutAverage);
        }
    }

    /**
     * The header carries no data; only its mean title's margin is changed, to match the item rows.
     */
    @Override
    protected void convertHead(BaseViewHolder helper, SpotGoodsCountSection item) {
        if (mType == 0) {
            TextView tvAverageTitle = helper.getView(R.id.tvSpotGoodsCountAverageTitle);
            ConstraintLayout.LayoutParams layoutAverage = (ConstraintLayout.LayoutParams) tvAverageTitle.getLayoutParams();
            layoutAverage.rightMargin = UIUtils.dp2px(11);
            tvAverageTitle.setLayoutParams(layoutAverage);
        }
    }
}
