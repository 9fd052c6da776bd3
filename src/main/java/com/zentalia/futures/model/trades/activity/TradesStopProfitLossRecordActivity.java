/*
 * Shows stop-profit/stop-loss records as tabs. It builds one TradesStopProfitLossRecordFragment
 * page for each entry of the trades_stop_record_arrays resource, and each page gets the bundle
 * that getBundle returns for its index. The token and account ID passed to start travel in the
 * intent under "tradeToken" and "key". requestData sends nothing here.
 */
package com.zentalia.futures.model.trades.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseTadPageActivity;
import com.zentalia.futures.base.ViewPageFragmentAdapter;
import com.zentalia.futures.model.trades.fragment.TradesStopProfitLossRecordFragment;

public class TradesStopProfitLossRecordActivity extends BaseTadPageActivity {

    public static void start(Context context, String tradeToken, String accountID) {
        Intent activity = new Intent(context, TradesStopProfitLossRecordActivity.class);
        activity.putExtra("tradeToken", tradeToken);
        activity.putExtra("key", accountID);
        context.startActivity(activity);
    }

    @Override
    protected boolean isBack() {
        return true;
    }

    @Override
    public String getTDTag() {
        return "profit&loss_stop_list";
    }

    @Override
    protected void initView() {
        setTitle("止盈止损记录");
        setLineVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_trades_stop_profit_loss_record;
    }

    @Override
    protected void onSetupTabAdapter(ViewPageFragmentAdapter viewPageFragmentAdapter) {
        String[] strings = getResources().getStringArray(R.array.trades_stop_record_arrays);
        for (int i = 0; i < strings.length; i++) {
            viewPageFragmentAdapter.addTab(strings[i], TradesStopProfitLossRecordFragment.class, getBundle(i));
        }
        // The off-screen limit equals the tab count, so every page stays alive while tabs are
        // switched; for example, a four-entry array keeps all four pages.
        viewPager.setOffscreenPageLimit(strings.length);
    }



    @Override
    protected void requestData() {

    }
}
