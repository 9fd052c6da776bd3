/*
 * Shows MarketBean rows as a title and a value. The light-skin flag is read once in the
 * constructor, so the default text color follows the skin active when this adapter was created.
 */
package com.zentalia.futures.model.market.adapter;

import android.graphics.Color;
import android.text.TextUtils;

import com.zentalia.futures.R;
import com.zentalia.futures.data.bean.MarketBean;
import com.zentalia.futures.util.SkinUtils;
import com.zentalia.library.utils.ELogUtils;
import com.zentalia.library.widget.recyclerview.adapter.BaseQuickAdapter;
import com.zentalia.library.widget.recyclerview.adapter.BaseViewHolder;

public class MarketDishAdapter extends BaseQuickAdapter<MarketBean, BaseViewHolder> {
    private boolean isSkin;

    public MarketDishAdapter() {
        super(R.layout.item_market_dish);
        isSkin = SkinUtils.isLightSkin();
    }

    @Override
    protected void convert(BaseViewHolder helper, MarketBean item) {
        helper.setText(R.id.tv_market_dish_name, item.title);
        // A null or empty value skips every step below, so the value view keeps whatever text and
        // color the recycled row last held.
        if (!TextUtils.isEmpty(item.value)) {
            // Only the exact string "0" becomes "--"; "0.0" or "00" are shown as they are.
            helper.setText(R.id.tv_market_dish_value, item.value.equals("0")?"--":item.value);
            if("均价".equals(item.title)){
                ELogUtils.e("AvgPx3= " +item.value);
            }
            // A color of -1 means none was given, so the text falls back to black on the light
            // skin and white otherwise.
            if (item.color != -1) {
                helper.setTextColor(R.id.tv_market_dish_value, item.color);
            } else {
                helper.setTextColor(R.id.tv_market_dish_value, isSkin ? Color.BLACK : Color.WHITE);
            }
        }
    }
}
