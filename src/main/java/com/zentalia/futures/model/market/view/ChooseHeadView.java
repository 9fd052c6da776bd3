/*
 * Shows a three-label header row whose third label cycles a sort indicator on each click and
 * reports the new state to a listener. All constructors funnel into initView, which inflates
 * view_choose_head into this LinearLayout and binds the fields through ButterKnife, so the setters
 * work only after construction. The set...Head methods relabel the header for other screens and
 * turn off clicks on the sort label. setStateType and setHide change only that label's text or
 * icon.
 */
package com.zentalia.futures.model.market.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zentalia.futures.R;

public class ChooseHeadView extends LinearLayout {
    @BindView(R.id.tv_choose_name)
    TextView tvChooseName;
    @BindView(R.id.tv_choose_price)
    TextView tvChoosePrice;
    @BindView(R.id.tv_choose_up_down)
    TextView tvChooseUpDown;
    private Context context;
    // Sort state: -1 unsorted, 0 and 1 the two sort directions
    private int temp = -1;
    /**
     * Label texts indexed by setStateType; valid indices are 0 to 4.
     */
    private String[] stateStr = new String[]{"涨跌幅", "涨跌额", "成交量", "持仓量","日增仓"};
    /**
     * Receives each new sort state; while it is null, clicks on the sort label change nothing.
     */
    private OnOptionListener onOptionListener;

    public ChooseHeadView(Context context) {
        super(context);
        initView(context);
    }

    public ChooseHeadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ChooseHeadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflation must come before ButterKnife.bind, because binding looks up the three TextViews
     * among the inflated children and fails if any is missing.
     */
    private void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.view_choose_head, this);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.tv_choose_up_down)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_choose_up_down:
                // Returning early leaves temp and the icon untouched, so the shown state never
                // drifts ahead of what a listener was last told.
                if (onOptionListener == null)
                    return;
                // Each click advances -1 → 0 → 1 → -1 and swaps the right-hand drawable to match:
                // from unsorted the first click gives 0 with the bottom-filled icon, the next
                // gives 1 with the top-filled icon, and the third returns to -1 with the plain
                // icon.
                switch (temp) {
                    case -1:
                        temp = 0;
                        tvChooseUpDown.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.market_sorting_fill_bottom, 0);
                        break;
                    case 0:
                        temp = 1;
                        tvChooseUpDown.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.market_sorting_fill_top, 0);
                        break;
                    case 1:
                        temp = -1;
                        tvChooseUpDown.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.market_sorting, 0);
                        break;
                }
                // The listener gets the state after the advance, including -1 when the cycle
                // returns to unsorted.
                onOptionListener.onOptionSort(temp);
                break;
        }
    }

    /**
     * state indexes stateStr directly, so any value outside 0..4 throws
     * ArrayIndexOutOfBoundsException; temp and the icon are not changed.
     */
    public void setStateType(int state) {
        tvChooseUpDown.setText(stateStr[state]);
    }

    /**
     * Clears the icon without resetting temp, so a later click continues the cycle from the old
     * state and draws an icon again.
     */
    public void setHide() {
        tvChooseUpDown.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    public void setOptionEditHead() {
        tvChoosePrice.setText("置顶");
        tvChooseUpDown.setClickable(false);
        tvChooseUpDown.setText("长按拖动排序");
        tvChooseUpDown.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
    }

    /**
     * Like setOptionEditHead, this also replaces the sort label's text, which the other two
     * set...Head methods leave as it is.
     */
    public void setFuturesEditHead() {
        tvChooseName.setText("期货公司");
        tvChoosePrice.setText("置顶");
        tvChooseUpDown.setClickable(false);
        tvChooseUpDown.setText("长按拖动排序");
        tvChooseUpDown.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
    }

    public void setOptionTradesHead() {
        tvChooseName.setText("我的自选");
        tvChooseUpDown.setClickable(false);
        tvChooseUpDown.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
    }

    public void setOptionSearchHead() {
        tvChooseName.setText("合约名称");
        tvChooseUpDown.setClickable(false);
        tvChooseUpDown.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
    }

    public void setOnOptionListener(OnOptionListener onOptionListener) {
        this.onOptionListener = onOptionListener;
    }

    public interface OnOptionListener {
        void onOptionSort(int sort);
    }
}
