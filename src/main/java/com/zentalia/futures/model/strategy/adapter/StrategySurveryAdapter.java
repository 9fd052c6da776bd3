/*
 * Builds the list from StrategyDetailBean items, whose getItemType value from 0 to 4 picks the
 * layout: section title, performance metrics, a header layout that is left unfilled, a position
 * row, or a no-position placeholder. Profit-style metrics and the placeholder background depend on
 * whether the light skin was active when the adapter was created. Position rows are colored by the
 * sign or side text they carry.
 */
package com.zentalia.futures.model.strategy.adapter;

import com.zentalia.futures.R;
import com.zentalia.futures.data.bean.StrategyDetailBean;
import com.zentalia.futures.data.bean.StrategyDetailContactBean;
import com.zentalia.futures.util.QuoteUtils;
import com.zentalia.futures.util.SkinUtils;
import com.zentalia.library.widget.recyclerview.adapter.BaseMultiItemQuickAdapter;
import com.zentalia.library.widget.recyclerview.adapter.BaseViewHolder;

import java.util.List;

/**
 * 尽调
 */
public class StrategySurveryAdapter extends BaseMultiItemQuickAdapter<StrategyDetailBean,BaseViewHolder> {

    /**
     * Captured once in the constructor, so a skin change during the adapter's life does not alter
     * its colors until a new adapter is built.
     */
    private final boolean isLightSkin;
    public StrategySurveryAdapter(List<StrategyDetailBean> data) {
        super(data);
        isLightSkin=SkinUtils.isLightSkin();
        addItemType(0,R.layout.item_strategy_survery_title);
        addItemType(1,R.layout.item_strategy_survery_detail);
        addItemType(2,R.layout.item_strategy_survert_title_header);
        addItemType(3,R.layout.item_strategy_position);
        addItemType(4,R.layout.default_empty);
    }


    @Override
    protected void convert(BaseViewHolder helper, StrategyDetailBean item) {
        // Switches on the item's own type, so these numbers must match the ones mapped to layouts
        // in the constructor.
        switch (item.getItemType()){
            case 0:
                helper.setText(R.id.tvStrategySurveryTitle,item.getTitle());
                break;
            case 1:
                // Profit ratio, average profit and average loss are colored by their values, using
                // the black or white color level that matches the skin; the other metrics keep the
                // layout's own color.
                helper.setText(R.id.tvProfitRatio,item.getProfitRatio())
                        .setTextColor(R.id.tvProfitRatio,QuoteUtils.getValueColor(item.getProfitRatio(),isLightSkin?QuoteUtils.colorLevel_black:QuoteUtils.colorLevel_white))
                        .setText(R.id.tvMaxDrawdown,item.getMaxDrawdown())
                        .setText(R.id.tvSharpeRatio,item.getSharpeRatio())
                        .setText(R.id.tvAvgTradeFreq,item.getAvgTradeFreq())
                        .setText(R.id.tvWinRate,item.getWinRate())
                        .setText(R.id.tvAvgOpenLots,item.getAvgOpenLots())
                        .setText(R.id.tvAvgProfit,item.getAvgProfit())
                        .setTextColor(R.id.tvAvgProfit,QuoteUtils.getValueColor(item.getAvgProfit(),isLightSkin?QuoteUtils.colorLevel_black:QuoteUtils.colorLevel_white))
                        .setTextColor(R.id.tvAvgLoss,QuoteUtils.getValueColor(item.getAvgLoss(),isLightSkin?QuoteUtils.colorLevel_black:QuoteUtils.colorLevel_white))
                        .setText(R.id.tvAvgLoss,item.getAvgLoss())
                        .setText(R.id.tvHotVariety,item.getHotVariety());
                break;
            case 3:
                StrategyDetailContactBean contactBean = item.getStrategyDetailContactBean();
                // A type 3 item without a contact bean leaves its row unfilled.
                if(contactBean!=null){
                    helper.setText(R.id.tv_position_name,contactBean.getName())
                            .setText(R.id.tv_position_side,contactBean.getPosSide())
                            .setBackgroundColor(R.id.tv_position_side,mContext.getResources().getColor("多".equals(contactBean.getPosSide())?R.color.color_c7:R.color.color_c8))
                            .setText(R.id.tv_position_symbol,contactBean.getSymbol())
                            .setText(R.id.tv_position_price,contactBean.getAvgCost())
                            .setText(R.id.tv_position_cang,contactBean.getPosRate())
                            .setText(R.id.tv_position_time,contactBean.getProfitRate());
                    // A leading + gives the profit rate color_c7, and anything else, such as a
                    // minus sign or no sign, gives color_c8; a null rate skips the coloring
                    // entirely.
                    if(contactBean.getProfitRate()!=null){
                        helper.setTextColor(R.id.tv_position_time,mContext.getResources().getColor(contactBean.getProfitRate().startsWith("+")?R.color.color_c7:R.color.color_c8));
                    }
                    // The separator line is hidden only at the last adapter position; for example,
                    // with 8 rows only the row at position 7 has no line.
                    helper.setVisible(R.id.line, helper.getAdapterPosition() != getItemCount() - 1);
                }
                break;
            case 2://使用不上!!!
                break;
            case 4:
                // The placeholder text is fixed, and its background follows the skin: color_c5 for
                // the light skin and color_191a1f otherwise.
                helper.setText(R.id.description,"当前无持仓")
                        .setBackgroundColor(R.id.defaultRootView,mContext.getResources().getColor(isLightSkin?R.color.color_c5:R.color.color_191a1f));
                break;
        }
    }
}
