/*
 * Shows the current user's trading star status and a ranking list for one private live room, and
 * opens the upload screen from its post button. The room comes in through newInstance and sets the
 * presenter's room id on the first load. Each onResume asks the presenter for the record rate and
 * the ranking again. The presenter is given this fragment as its view, and setRecordRate stores
 * what it receives back on the presenter for the post button to use.
 */
package com.priretor.qizhi.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.priretor.qizhi.R;
import com.priretor.qizhi.bean.PrivateLiveRoom;
import com.priretor.qizhi.bean.RecordRate;
import com.priretor.qizhi.bean.TradeStarInfo;
import com.priretor.qizhi.bean.User;
import com.priretor.qizhi.presenter.studio.TradeStarPresenter;
import com.priretor.qizhi.tool.ConfigureManager;
import com.priretor.qizhi.tool.StringUtil;
import com.priretor.qizhi.tool.Util;
import com.priretor.qizhi.ui.adapter.TradeStarAdapter;
import com.priretor.qizhi.ui.studio.UploadResultActivity;
import com.priretor.qizhi.view.studio.ITradeStarView;
import com.zentalia.library.widget.glide.GlideClient;
import com.zentalia.library.widget.glide.ImagePlaceholder;
import com.zentalia.library.widget.glide.ImageScaleType;

import java.util.List;

/**
 * 交易达人
 */

public class TradeStarFragment extends LoadingFragment implements ITradeStarView{

    View mView;

    ImageView user_head_iv;
    TextView user_name_tv;
    TextView trade_state_tv;
    TextView trade_time_tv;
    TextView post_btn;
    TextView trade_rank_tv;
    ListView listView;

    TradeStarAdapter adapter;

    TradeStarPresenter presenter;

    /**
     * Stores the room under "data". onLoading reads it without a null check, so the fragment is
     * meant to be created through this method.
     */
    public static TradeStarFragment newInstance(PrivateLiveRoom room){
        TradeStarFragment f = new TradeStarFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("data",room);
        f.setArguments(bundle);

        return f;
    }

    @Override
    public void onLoading() {
        super.onLoading();
        // Views, the listener and the presenter are set up only on the first load; later calls
        // leave them as they are.
        if(mView==null) {
            mView = inflater.inflate(R.layout.fragment_tradestar, null);
            layoutFrame.addView(mView);
            initView();
            setListener();

            PrivateLiveRoom room = (PrivateLiveRoom)getArguments().getSerializable("data");

            presenter = new TradeStarPresenter(getActivity(),this);
            presenter.roomId = room.roomId;
        }

    }

    void initView(){
        user_head_iv = (ImageView)mView.findViewById(R.id.user_head_iv);
        user_name_tv = (TextView)mView.findViewById(R.id.user_name_tv);
        trade_state_tv = getViewById(mView,R.id.trade_state_tv);
        trade_time_tv = getViewById(mView,R.id.trade_time_tv);
        post_btn = getViewById(mView,R.id.post_btn);
        trade_rank_tv = getViewById(mView,R.id.trade_rank_tv);

        listView = (ListView)mView.findViewById(R.id.listview);

        // Avatar and nickname come from the locally stored current user; nothing is set when no
        // user is stored.
        User user = ConfigureManager.getInstance().getCurrentUser(getActivity());
        if(user!=null) {
            setHead(user.getAvatar());
            setNickName(user.getNickname());
        }
    }

    void setListener(){
        mView.findViewById(R.id.post_btn).setOnClickListener(this);
    }

    /**
     * Only the post button has this listener. It passes the room id and whatever record rate
     * setRecordRate last stored.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);

        UploadResultActivity.startActivity(getActivity(),presenter.recordRate,presenter.roomId);
    }

    @Override
    public void setHead(String imgUrl) {

        // Skipped when the fragment is detached, since the loader is given the activity as its
        // context. A missing or failing image falls back to the default head.
        if(getActivity()==null) return;

        GlideClient.loadImage(new GlideClient.Builder()
                .content(getActivity())
                .imageUrl(imgUrl)
                .imageView(user_head_iv)
                .imageScaleType(ImageScaleType.CIRCLECROP)
                .imagePlaceholder(ImagePlaceholder.ALLHOLDER)
                .placeHolderId(R.mipmap.default_head)
                .errorHolderId(R.mipmap.default_head).build());
    }

    @Override
    public void setNickName(String nickName) {
        user_name_tv.setText(StringUtil.formatNull(nickName));
    }

    @Override
    public void setTradeState(String state) {
        trade_state_tv.setText(StringUtil.formatNull(state));
    }

    @Override
    public void setTradeTime(String time) {
        // getString needs the fragment to be attached, so the text is set only while it is added.
        // The day_trade_time string is a format pattern, and time fills its placeholder.
        if(getActivity()==null) return;
        if(!isAdded()) return;
        String str = getString(R.string.day_trade_time);
        trade_time_tv.setText(String.format(str,time));
    }

    @Override
    public void setTradeBtnState(String state) {
        post_btn.setText(StringUtil.formatNull(state));
    }

    @Override
    public void showMsg(String msg) {
        Util.toast(getActivity(),msg);
    }

    @Override
    public void setTradeRankState(String state) {
        trade_rank_tv.setText(StringUtil.formatNull(state));
    }

    @Override
    public void setRankList(List<TradeStarInfo> list) {

        // A null or empty list is ignored, leaving any earlier rows on screen. The adapter is
        // built on the first list and then reused, with setList swapping in new data.
        if(list==null || list.size()==0) return;

        if(adapter==null){
            adapter = new TradeStarAdapter(getActivity(),list);
            listView.setAdapter(adapter);
        }else{
            adapter.setList(list);
        }
    }

    @Override
    public void setRecordRate(RecordRate rate) {

        // Kept on the presenter so the post button can pass it on.
        presenter.recordRate = rate;
    }

    /**
     * Reloads the record rate and the ranking each time the screen comes back to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();

        presenter.getRecordRateData();
        presenter.getRankList();
    }
}
