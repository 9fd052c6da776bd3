/*
 * Shows a footer with up to two text lines, a tip and a risk note, each hidden when its text is
 * empty. Every constructor runs initView, which inflates the footer layout into this view and
 * binds the three fields, so setStrategyDetails can be called right after construction.
 */
package com.zentalia.futures.widgets;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zentalia.futures.R;

public class FooterTipView extends RelativeLayout {

    @BindView(R.id.relativeLayout)
    RelativeLayout relativeLayout;
    @BindView(R.id.tv_footer_tip)
    AppCompatTextView tvFooterTip;
    @BindView(R.id.tv_footer_risk)
    AppCompatTextView tvFooterRisk;
    /**
     * Kept from initView to resolve the text colours in setStrategyDetails.
     */
    private Context context;

    public FooterTipView(Context context) {
        super(context);
        initView(context);
    }

    public FooterTipView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FooterTipView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        View.inflate(context, R.layout.recycler_footer_tip, this);
        ButterKnife.bind(this);
    }

    /**
     * Each argument is handled on its own: null or "" gives GONE, so setStrategyDetails(null, "x")
     * shows only the risk line; a non-empty tip also gets its colour and a start-side icon at its
     * intrinsic size.
     */
    public void setStrategyDetails(String tip, String risk) {
        if (TextUtils.isEmpty(tip)) {
            tvFooterTip.setVisibility(GONE);
        } else {
            tvFooterTip.setVisibility(VISIBLE);
            tvFooterTip.setText(tip);
            tvFooterTip.setTextColor(ContextCompat.getColor(context, R.color.color_c5));
            tvFooterTip.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.flower_rezheng, 0, 0, 0);
        }

        if (TextUtils.isEmpty(risk)) {
            tvFooterRisk.setVisibility(GONE);
        } else {
            tvFooterRisk.setVisibility(VISIBLE);
            tvFooterRisk.setText(risk);
            tvFooterRisk.setTextColor(ContextCompat.getColor(context, R.color.color_c6));
        }
    }

}
