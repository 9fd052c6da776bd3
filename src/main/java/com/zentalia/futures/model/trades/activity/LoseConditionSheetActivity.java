/*
 * Shows the expired condition orders screen. It puts a ConditionSheetFragment with tab 2 into
 * R.id.contentFrame and passes along the "key" string and "counterID" int from the launching
 * intent.
 */
package com.zentalia.futures.model.trades.activity;

import android.os.Bundle;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseToolbarActivity;
import com.zentalia.futures.model.trades.fragment.ConditionSheetFragment;

public class LoseConditionSheetActivity extends BaseToolbarActivity {

    @Override
    protected void initView() {
        setTitle("到期条件单");
        ConditionSheetFragment fragment = new ConditionSheetFragment();
        Bundle args = new Bundle();
        args.putInt("tab", 2);
        Bundle bundle = getIntent().getExtras();
        // Without extras the fragment gets only the tab; a missing counterID reads as 0.
        if (bundle != null) {
            args.putString("key", bundle.getString("key"));
            args.putInt("counterID", bundle.getInt("counterID"));
        }
        fragment.setArguments(args);
        // commitAllowingStateLoss lets the replace run even after state has been saved, at the
        // cost of losing it if the activity is later restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.contentFrame, fragment).commitAllowingStateLoss();
    }

    /**
     * Empty; this screen sends no request of its own.
     */
    @Override
    protected void requestData() {

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_lose_condition_sheet;
    }

    @Override
    protected boolean isBack() {
        return true;
    }
}
