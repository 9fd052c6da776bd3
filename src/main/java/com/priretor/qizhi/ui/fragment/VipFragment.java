/*
 * Shows the VIP screen: a grid of trend forecasts, a list of quantitative strategies and two tip
 * texts, all filled by the hosting VipActivity's presenter through the public setters. A pull-down
 * refresh asks that presenter for Refresh_data. The results come back through setTrendList and
 * setStrategyList, and endRefresh closes the refresh. Adapters are created lazily from the first
 * non-null list. After that a page flag decides whether a new list replaces the items or is
 * appended. Tapping a forecast marks it read, both in the adapter and through the presenter, and
 * then opens a detail dialog whose confirm action opens the market screen through QzcManager's
 * live listener.
 */
package com.priretor.qizhi.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.priretor.qizhi.QzcManager;
import com.priretor.qizhi.R;
import com.priretor.qizhi.bean.QuantitativeDetaiPage;
import com.priretor.qizhi.bean.QuantitativeStrategyInfo;
import com.priretor.qizhi.bean.TrendInfo;
import com.priretor.qizhi.presenter.vip.VipPresenter;
import com.priretor.qizhi.tool.StringUtil;
import com.priretor.qizhi.tool.widget.CustomGridView;
import com.priretor.qizhi.tool.widget.CustomListView;
import com.priretor.qizhi.ui.adapter.ForecastAdapter;
import com.priretor.qizhi.ui.adapter.QuantitativeAdapter;
import com.priretor.qizhi.ui.dialog.ContractDetailDialog;
import com.priretor.qizhi.ui.dialog.DialogCallback;
import com.priretor.qizhi.ui.vip.QuantitativeDetaiActivity;
import com.priretor.qizhi.ui.vip.VipActivity;
import com.priretor.qizhi.ui.vip.VipStrategyHistroyActivity;

import java.util.List;

public class VipFragment extends Fragment {
    /**
     * Root view cached across onCreateView calls. The views are inflated and looked up only while
     * this is null, so a re-shown fragment keeps the same widgets and the adapters bound to them.
     */
    View mView;
    CustomGridView forecast_gridview;
    ForecastAdapter forecastAdapter;
    CustomListView quantitative_listview;
    QuantitativeAdapter quantitativeAdapter;
    BGARefreshLayout bgaRefreshLayout;
    TextView vip_tip_tv,vip_tip_deadline_tv;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        if(mView == null){
            mView = inflater.inflate(R.layout.fragment_vip,null);
            bgaRefreshLayout = (BGARefreshLayout)mView.findViewById(R.id.refreshLayout);
            bgaRefreshLayout.setPullDownRefreshEnable(true);
            // The false argument turns off the holder's load-more footer, so only pull-down
            // refresh is offered here.
            bgaRefreshLayout.setRefreshViewHolder( new BGANormalRefreshViewHolder(getActivity(),false));
            bgaRefreshLayout.setDelegate(new BGARefreshLayout.BGARefreshLayoutDelegate() {
                @Override
                public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
                    // The presenter lives in the host activity, so this cast requires the fragment
                    // to sit in a VipActivity. A null activity means the fragment is detached, and
                    // the refresh is dropped.
                    VipActivity activity = (VipActivity)getActivity();
                    if(activity == null)
                        return;
                    // Refresh_data marks a full reload. When the same flag comes back into
                    // setTrendList or setStrategyList, the adapters replace their items instead of
                    // appending.
                    activity.vipPresenter.getData(VipPresenter.Refresh_data);
                }

                @Override
                public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
                    // Returning false tells the layout that no load-more was started.
                    return false;
                }
            });
            forecast_gridview = (CustomGridView)mView.findViewById(R.id.forecast_gridview);
            quantitative_listview = (CustomListView)mView.findViewById(R.id.quantitative_listview);

            vip_tip_tv = (TextView)mView.findViewById(R.id.vip_tip_tv);
            vip_tip_deadline_tv = (TextView)mView.findViewById(R.id.vip_tip_deadline_tv);
            // Must run after the findViewById calls above, because it attaches listeners to those
            // widgets and to mView.
            setListener();
        }
        return mView;
    }
    void setListener(){
        forecast_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter only exists after setTrendList has delivered a list, so taps before
                // the first data are ignored.
                if(forecastAdapter == null)
                    return;
                List<TrendInfo> list = forecastAdapter.getList();
                if(list == null || list.isEmpty())
                    return;
                // The item is marked read in the adapter first, so the grid updates at once. The
                // read state is then reported through the presenter before the dialog opens.
                forecastAdapter.setRead(position);
                setRead(String.valueOf(list.get(position).id));
                showContractDetailDialog(list.get(position));
            }
        });

        quantitative_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(quantitativeAdapter == null)
                    return;
                List<QuantitativeStrategyInfo> list = quantitativeAdapter.getList();
                if(list == null || list.isEmpty())
                    return;

                // The whole strategy list is passed together with the tapped position, not just
                // the one item.
                QuantitativeDetaiActivity.startActivity(
                        getContext(),
                        new QuantitativeDetaiPage(list,position),
                        -1);
            }
        });
        //查看历史策略
        mView.findViewById(R.id.look_history_strategy_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(new Intent(getContext(), VipStrategyHistroyActivity.class));
            }
        });

    }
    /**
     * The callback ignores its position and object arguments and always trades the trendInfo
     * captured here.
     */
    void showContractDetailDialog(final TrendInfo trendInfo){

        ContractDetailDialog dialog = new ContractDetailDialog(getActivity(),trendInfo);
        dialog.show();
        dialog.setDialogCallback(new DialogCallback() {
            @Override
            public void callBack(int position, Object obj) {
                trade(trendInfo);
            }
        });
    }
    /**
     * Does nothing when the fragment is detached or the activity has not yet created its
     * presenter.
     */
    void setRead(String trendId){
        if(getActivity() == null)
            return;
        VipActivity activity = (VipActivity)getActivity();
        if(activity.vipPresenter == null)
            return;
        activity.vipPresenter.setReadVipTrent(trendId);
    }
    /**
     * Does nothing when no live listener is registered. The market key is productCode followed
     * directly by delivery_date: for example "ab" and "12" give "ab12". Any exception, including
     * one from a missing product, is turned into a short toast.
     */
    void trade(TrendInfo trendInfo){
        if(QzcManager.getLiveListener() != null){
            try {
                QzcManager.getLiveListener().openMarketActivity(getActivity(),trendInfo.product.productCode + trendInfo.product.delivery_date);
            }
            catch(Exception e){
                Toast.makeText(getActivity(),"获取交易界面异常",Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds a custom toast from its own layout, stretched across the top of the screen and offset
     * down by the tip_toast_top dimension. The tip text is prefixed before display.
     */
    void showToast(String tip){
        if(getActivity() == null)
            return;

        Toast toast = new Toast(getActivity());
        toast.setDuration(Toast.LENGTH_SHORT);
        View toast_view = LayoutInflater.from(getActivity()).inflate(R.layout.update_freshen_tip_layout, null);
        TextView tip_iv=(TextView) toast_view.findViewById(R.id.tip_iv);
        tip_iv.setText("更新与"+tip);
        toast.setView(toast_view);
        toast.setGravity(Gravity.TOP| Gravity.FILL_HORIZONTAL, 0, getResources().getDimensionPixelOffset(R.dimen.tip_toast_top));
        toast.show();
    }
    /**
     * A null list is ignored, so the current items stay. The first non-null list creates the
     * adapter whatever the page value is. After that, Refresh_data replaces the items, loop_data
     * appends them, and any other value changes nothing.
     */
    public void setTrendList(List<TrendInfo> list,int page){
        if(getActivity() == null)
            return;
        if(list == null)
            return;
        if(forecastAdapter == null){
            forecastAdapter = new ForecastAdapter(getActivity(),list);
            forecast_gridview.setAdapter(forecastAdapter);
        }else{
            if(page == VipPresenter.Refresh_data)
                forecastAdapter.setList(list);
            else if(page == VipPresenter.loop_data)
                forecastAdapter.addItem(list);
        }
    }
    /**
     * Uses the same page rules as setTrendList. The difference is that a null list still goes
     * through setNodataTip, so the empty state can show before any adapter exists.
     */
    public void setStrategyList(List<QuantitativeStrategyInfo> list,int page){
        if(getActivity() == null)
            return;
        if(list == null){
            setNodataTip(list);
            return;
        }
        if(quantitativeAdapter == null){
            quantitativeAdapter = new QuantitativeAdapter(getActivity(),list);
            quantitative_listview.setAdapter(quantitativeAdapter);
        }else{
            if(page == VipPresenter.Refresh_data)
                quantitativeAdapter.setList(list);
            else if(page == VipPresenter.loop_data)
                quantitativeAdapter.addItem(list);
        }
        setNodataTip(list);
    }
    /**
     * Chooses between the no-data tip and the list. While there is no adapter, the argument
     * decides. Once one exists, the adapter's own items decide: for example, a refresh that
     * returns an empty list makes setList empty the adapter, which shows the tip and hides the
     * list. With items present, the views are only changed if the list is currently hidden.
     */
    void setNodataTip(List<QuantitativeStrategyInfo> list){
        if(quantitativeAdapter == null){
            if(list == null || list.isEmpty()){
                mView.findViewById(R.id.no_data_tip_tv).setVisibility(View.VISIBLE);
                quantitative_listview.setVisibility(View.GONE);
            }
            else{
                mView.findViewById(R.id.no_data_tip_tv).setVisibility(View.GONE);
                quantitative_listview.setVisibility(View.VISIBLE);
            }
        }else{
            if( quantitativeAdapter.getList() == null || quantitativeAdapter.getList().isEmpty()){
                mView.findViewById(R.id.no_data_tip_tv).setVisibility(View.VISIBLE);
                quantitative_listview.setVisibility(View.GONE);
            }
            else{
                if(quantitative_listview.getVisibility() == View.GONE){
                    mView.findViewById(R.id.no_data_tip_tv).setVisibility(View.GONE);
                    quantitative_listview.setVisibility(View.VISIBLE);
                }
            }
        }
    }
    /**
     * An empty tip keeps the text already shown.
     */
    public void setVipTip(String vipTip){
        if(getActivity() == null)
            return;
        if(TextUtils.isEmpty(vipTip))
            return;
        vip_tip_tv.setText(StringUtil.formatNull(vipTip));
    }
    /**
     * An empty new tip hides the deadline row only if the row's text is also empty, so a deadline
     * shown earlier stays visible. A non-empty tip always shows the row and replaces its text.
     */
    public void setVipDeadLineTip(String vipTip){
        if(getActivity() == null)
            return;
        if(vip_tip_deadline_tv == null)
            return;
        String tip = vip_tip_deadline_tv.getText().toString();
        if(TextUtils.isEmpty(vipTip)){
            if(TextUtils.isEmpty(tip)){
                mView.findViewById(R.id.vip_tip_deadline_layout).setVisibility(View.GONE);
            }
        }else{
            mView.findViewById(R.id.vip_tip_deadline_layout).setVisibility(View.VISIBLE);
            vip_tip_deadline_tv.setText(StringUtil.formatNull(vipTip));
        }
    }
    /**
     * Needs onCreateView to have run, since bgaRefreshLayout is set there. The spinner is stopped
     * even when showToast then returns early for a detached fragment.
     */
    public void endRefresh(String tip){
        bgaRefreshLayout.endRefreshing();
        showToast(tip);
    }
}
