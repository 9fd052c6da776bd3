/*
 * Bank-futures transfer screen with one TradesBankFragment tab for each entry of the
 * bank_transfer_arrays resource, plus a "转账记录" toolbar button. The button opens
 * TradesBankRecordActivity with the account key and the bank ID of the card selected on the
 * current tab. The adapter saved in onSetupTabAdapter is what the button uses to find that tab,
 * and the key is read from the launching intent at click time.
 */
package com.zentalia.futures.model.trades.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.View;

import butterknife.BindView;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseTadPageActivity;
import com.zentalia.futures.base.ViewPageFragmentAdapter;
import com.zentalia.futures.data.bean.BankCardBean;
import com.zentalia.futures.model.trades.fragment.TradesBankFragment;
import com.zentalia.library.widget.round.RoundTextView;

public class TradesBankTadPageActivity extends BaseTadPageActivity {

    @BindView(R.id.btn_right_text)
    RoundTextView btnRightText;

    /**
     * Null until onSetupTabAdapter runs; the button click checks for this.
     */
    private ViewPageFragmentAdapter adapter;

    public static void start(Context context, String key,BankCardBean bankCardBean) {
        Intent intent = new Intent(context, TradesBankTadPageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("bankCardBean",bankCardBean);
        // Both extras go into one bundle; the key is read back by the record button.
        bundle.putString("key",key);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public String getTDTag() {
        return "recharge&withdraw_excute";
    }

    @Override
    protected void initView() {
        setTitle("银期转账");
        initRightBtn();
    }



    @Override
    protected int getLayout() {
        return R.layout.activity_trades_bank_tad_page;
    }

    /**
     * This screen sends no request of its own.
     */
    @Override
    protected void requestData() {

    }

    @Override
    protected boolean isBack() {
        return true;
    }

    @Override
    protected void onSetupTabAdapter(ViewPageFragmentAdapter adapter) {
        this.adapter = adapter;
        String[] bankNameArray = getResources().getStringArray(R.array.bank_transfer_arrays);
        Bundle bundle = null;
        // Tabs follow the array order, and each gets the bundle that getBundle returns for its
        // index.
        for (int i = 0, len = bankNameArray.length; i < len; i++) {
            bundle = getBundle(i);
            this.adapter.addTab(bankNameArray[i], TradesBankFragment.class,bundle);
        }
        // The offscreen limit equals the tab count, so every tab's fragment is kept alive and each
        // tab keeps its selected card when the user switches.
        viewPager.setOffscreenPageLimit(bankNameArray.length);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding items, so the toolbar shows no options menu items.
        return true;
    }

    private void initRightBtn(){
        btnRightText.setVisibility(View.VISIBLE);
        // Zero stroke width removes the button's border.
        btnRightText.getDelegate().setStrokeWidth(0);
        btnRightText.setText("转账记录");
        btnRightText.setTextSize(13);
        btnRightText.setTextColor(ContextCompat.getColor(this,R.color.color_c6));
        btnRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String key = getIntent().getStringExtra("key");

                if(adapter != null){
                    // The cast holds because onSetupTabAdapter adds only TradesBankFragment tabs.
                    TradesBankFragment tradesBankFragment = (TradesBankFragment) adapter.getCurrentFragment();

                    // Nothing opens if the current tab has no fragment yet or no card is selected.
                    if(tradesBankFragment != null && tradesBankFragment.getSelectCardBean() != null){
                        TradesBankRecordActivity.start(TradesBankTadPageActivity.this,key,tradesBankFragment.getSelectCardBean().getBankID());
                    }
                }

            }
        });
    }

}
