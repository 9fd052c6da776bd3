/*
 * Shows a panel with tip texts, a three-column grid of contracts and two buttons whose clicks it
 * forwards to one listener. Tapping a grid item opens MarketInfoActivity for that contract. Before
 * calling the listener, the key-add button turns every grid item into an Option with a contract id
 * and a falling timestamp, and puts that list in the clicked view's tag. The immediately-add
 * button calls the listener without setting a tag. Data enters only through setRecyclerData, which
 * replaces the adapter's contents.
 */
package com.zentalia.futures.model.market.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zentalia.futures.R;
import com.zentalia.futures.data.bean.OptionBean;
import com.zentalia.futures.data.local.Option;
import com.zentalia.futures.model.market.activity.MarketInfoActivity;
import com.zentalia.futures.model.market.adapter.OptionHotAdapter;
import com.zentalia.library.widget.recyclerview.adapter.BaseQuickAdapter;
import com.zentalia.library.widget.round.RoundTextView;

import java.util.ArrayList;
import java.util.List;

public class UnOptionView extends LinearLayout implements BaseQuickAdapter.OnItemClickListener{
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_tip_title)
    TextView tvTipTitle;
    @BindView(R.id.tv_tip_info)
    TextView tvTipInfo;
    @BindView(R.id.btn_key_add)
    RoundTextView btnKeyAdd;

    /**
     * Created once in init; its current data is the source of the key-add list.
     */
    private OptionHotAdapter unOptionAdapter;
    private OnKeyAddClickListener onKeyAddClickListener;

    public UnOptionView(Context context) {
        // The shorter constructors chain to the three-argument one, so init runs once per
        // instance.
        this(context, null);
    }

    public UnOptionView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnOptionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.view_upchoose, this);
        ButterKnife.bind(this);
        // The adapter gets its item listener and layout before the RecyclerView uses it;
        // setHasFixedSize tells RecyclerView that changes to the items do not change its own size.
        unOptionAdapter = new OptionHotAdapter();
        unOptionAdapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(unOptionAdapter);
    }

    @OnClick({R.id.btn_key_add, R.id.btn_immediately_add})
    public void onClick(View view) {
        switch (view.getId()) {
            // With no listener set, this click does nothing.
            case R.id.btn_immediately_add:
                if (onKeyAddClickListener != null)
                    onKeyAddClickListener.onClick(view);
                break;
            case R.id.btn_key_add:
                // A new list is built on each click, so an empty grid gives an empty list rather
                // than null.
                List<Option> optionList = new ArrayList<>();
                List<OptionBean> list = unOptionAdapter.getData();
                for (OptionBean optionBean : list) {
                    Option option = new Option();
                    option.setContractId(optionBean.contractID);
                    // Each later item is a millisecond older, so the watchlist (newest first) keeps
                    // the list's order.
                    option.setTime(System.currentTimeMillis() - optionList.size());
                    // optionList.size() is read before the add, so three items clicked at time T
                    // get T, T-1 and T-2.
                    optionList.add(option);
                }
                // The listener reads the options to add from the view's tag
                view.setTag(optionList);
                // The tag is set even without a listener, and the next key-add click replaces it.
                if (onKeyAddClickListener != null)
                    onKeyAddClickListener.onClick(view);
                break;
        }
    }

    /**
     * These setters do nothing when the bound field is null, as it is after the binding's unbind.
     */
    public void setTipTitle(String tipTitle) {
        if(tvTipTitle!=null)
            tvTipTitle.setText(tipTitle);
    }

    public void setTipInfo(String tipInfo) {
        if(tvTipInfo!=null)
            tvTipInfo.setText(tipInfo);
    }

    public void setKeyAdd(String keyAdd) {
        if(btnKeyAdd!=null)
            btnKeyAdd.setText(keyAdd);
    }

    /**
     * Replaces the grid's items; later key-add clicks build their list from this data.
     */
    public void setRecyclerData(List<OptionBean> list) {
        unOptionAdapter.setNewData(list);
    }

    public void setOnKeyAddClickListener(@Nullable OnKeyAddClickListener onKeyAddClickListener) {
        this.onKeyAddClickListener = onKeyAddClickListener;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A null item is ignored; otherwise the item's contract id and symbol are passed to
        // MarketInfoActivity.start.
        OptionBean optionBean = (OptionBean) adapter.getItem(position);
        if(optionBean!=null)
            MarketInfoActivity.start(getContext(),optionBean.contractID,optionBean.symbol);
    }

    public interface OnKeyAddClickListener {
        void onClick(View view);
    }
}
