/*
 * Renders one strategy or stock-call card from a message and lets the user go on to the room
 * behind it. onCreate reads a serialized MessageEvent from the "event" extra and picks a builder
 * by its runtime type and fields; with no event it asks StrategyPresenter for the strategy with
 * the "id" extra, and the answer comes back through callbackShowStrategy. Each builder inflates a
 * layout into the shared field view, binds it through a holder class, and view is then added to
 * the content frame. The entry button goes through AuthPresenter.checkIsAllow, whose answer in
 * checkResult opens either the private live room or the studio introduction and then finishes this
 * screen.
 */
package com.priretor.qizhi.ui.common;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.priretor.qizhi.ActivityManager;
import com.priretor.qizhi.QzcManager;
import com.priretor.qizhi.R;
import com.priretor.qizhi.bean.LiveFeed;
import com.priretor.qizhi.bean.PrivateLiveRoom;
import com.priretor.qizhi.bean.Question;
import com.priretor.qizhi.bean.Strategy;
import com.priretor.qizhi.bean.StudioSummary;
import com.priretor.qizhi.bean.Ticket;
import com.priretor.qizhi.bean.User;
import com.priretor.qizhi.presenter.UserInfoPresenter;
import com.priretor.qizhi.presenter.common.AuthPresenter;
import com.priretor.qizhi.presenter.common.StrategyPresenter;
import com.priretor.qizhi.tool.ConfigureManager;
import com.priretor.qizhi.tool.DateUtil;
import com.priretor.qizhi.tool.DeviceUtil;
import com.priretor.qizhi.tool.StringUtil;
import com.priretor.qizhi.tool.Util;
import com.priretor.qizhi.ui.BaseActivity;
import com.priretor.qizhi.ui.NewMainActivity;
import com.priretor.qizhi.ui.dialog.DialogCallback;
import com.priretor.qizhi.ui.dialog.SmsAgreementDialog;
import com.priretor.qizhi.ui.dialog.SmsAlertsCloseDialog;
import com.priretor.qizhi.ui.studio.PrivateLiveRoomActivity;
import com.priretor.qizhi.ui.studio.StudioIntroductionActivity;
import com.priretor.qizhi.view.IUserInfoView;
import com.priretor.qizhi.view.common.IAuthView;
import com.priretor.qizhi.view.common.IStrategyView;
import com.priretor.qizhi.websocket.event.MessageEvent;
import com.zentalia.library.widget.glide.GlideClient;
import com.zentalia.library.widget.glide.ImageScaleType;

import java.util.HashMap;

/**
 * The three view interfaces are the presenters' callbacks: AuthPresenter answers through
 * checkResult, StrategyPresenter through callbackShowStrategy and the loading methods, and
 * UserInfoPresenter through setUser; several of them have empty bodies here.
 */
public class MsgDetailActivity extends BaseActivity implements IAuthView, IUserInfoView, IStrategyView {

     /**
      * Frame that receives every inflated card; nothing in this class removes children, so each
      * addView appends another card.
      */
     FrameLayout content;
     UserInfoPresenter userInfoPresenter;
     AuthPresenter authPresenter;
     Button btnEntry;
     StrategyPresenter strategyPresenter;
     /**
      * Starts as the intent's "event" extra and is replaced by the fetched Strategy in
      * callbackShowStrategy, so room lookups in entryLiveRoom, setUser and checkResult use the
      * newest data.
      */
     MessageEvent messageEvent;
    /**
     * Fallback strategy id used only when no event was passed; getIntExtra gives 0 when the extra
     * is absent.
     */
    int id;

    /**
     * Switch states shared with the live listener's getSmsStatus and setSmsStatus; this class
     * reads and passes it only under the key index, which stays 1.
     */
    public HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();

    /**
     * Set from the "openAc" extra. It is read only in onBackPressed, and only when the app name is
     * not "com.priretor.qizhi".
     */
    private boolean openAc;
    /**
     * Lazily creates the AuthPresenter and asks it about the room of the current event. LiveFeed,
     * Strategy and Question are each checked for a non-null room; any other type, a null event or
     * a null room sends no request, so the button press does nothing. The answer arrives in
     * checkResult.
     */
    void entryLiveRoom(){
       if(authPresenter == null) {
           authPresenter = new AuthPresenter(baseActivity, this);
       }
        if(messageEvent instanceof LiveFeed && ((LiveFeed)messageEvent).getRoom() != null){
            authPresenter.checkIsAllow(((LiveFeed) messageEvent).getRoom().getRoomId());
        } else if(messageEvent instanceof Strategy && ((Strategy) messageEvent).getRoom() != null){
            authPresenter.checkIsAllow(((Strategy) messageEvent).getRoom().getRoomId());
        } else if(messageEvent instanceof Question && ((Question) messageEvent).getRoom() != null){
            authPresenter.checkIsAllow(((Question) messageEvent).getRoom().getRoomId());
        }
    }

    /**
     * A null or empty title leaves the text the layout or initHeadTopView already put in the
     * center title.
     */
    private void setActionBarTitle(String title){
        TextView centerTitleView = (TextView) findViewById(R.id.center_title_tv);
        if(!TextUtils.isEmpty(title)){
            centerTitleView.setText(title);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_detail);
        initHeadTopView("指标详情",null);
        content = (FrameLayout)findViewById(R.id.content);
        btnEntry = (Button)findViewById(R.id.btnEntry);
        // The activity is its own click listener; onClick tells the entry button and the back area
        // apart by view id.
        btnEntry.setOnClickListener(this);
        findViewById(R.id.back_layout).setOnClickListener(this);
        strategyPresenter = new StrategyPresenter(this,this);
        userInfoPresenter = new UserInfoPresenter(this, this);
        // The cast fails with ClassCastException if the extra holds another Serializable type; a
        // missing extra yields null and sends control to the id-based fetch below.
        messageEvent = (MessageEvent) getIntent().getSerializableExtra("event");
        id = getIntent().getIntExtra("id", 0);

        // A missing or unreadable extra leaves openAc false, which keeps onBackPressed from asking
        // for the splash screen.
        try {
            openAc = getIntent().getBooleanExtra("openAc", false);
        }catch (Exception e){

        }

        if(messageEvent != null) {
            if (messageEvent instanceof LiveFeed) {
                LiveFeed liveFeed = (LiveFeed) messageEvent;
                // Only these two otype values render anything; a LiveFeed with any other otype
                // leaves the content frame empty.
                if (liveFeed.getOtype() == STRATEGY || liveFeed.getOtype() == SELL_STRATEGY) {
                    Ticket strategyItem = liveFeed.getShow();
                    // The show ticket must not be null here, since getType is called on it
                    // directly; type values other than 0 and 1 render nothing.
                    if (strategyItem.getType() == 0) {//策略
                        doAction(liveFeed.getStrategy());
                    } else if (strategyItem.getType() == 1) {
                        //先判断是否已经出售，即卖出
                        if (!TextUtils.isEmpty(strategyItem.getClosePoint()) && !strategyItem.getClosePoint().equals("0")) {//卖出
                            // A close point counts as set when it is non-empty and not the literal
                            // "0"; for example "12.5" selects the sell card, while "" or "0"
                            // selects the opening card.
                            showStockSellView(liveFeed);
                        } else {
                            showCreateStockView(liveFeed);
                        }
                    }
                }
            } else if (messageEvent instanceof Strategy) {
                doAction((Strategy) messageEvent);
            }
        }else {
            // Asynchronous; the card appears only when the presenter calls callbackShowStrategy,
            // and a failure reaches notifyLoadingFailure as a toast.
            strategyPresenter.pullStrategyDetail(id);
        }
    }

    /**
     * A null strategy closes the screen at once. A strategy without a room is fetched again by its
     * id so the full record, room included, arrives through callbackShowStrategy; one with a room
     * is rendered right away.
     */
    private void doAction(Strategy strategy){
        if(strategy == null){
            finish();
        } else {
            if(strategy.getRoom() == null){
                if(strategyPresenter == null) {
                    strategyPresenter = new StrategyPresenter(baseActivity, this);
                }
                strategyPresenter.pullStrategyDetail(strategy.getStrategyId());
            } else {
                showNewStrategyView(strategy);
                // showNewStrategyView only inflates and binds into the field view; attaching it is
                // left to the caller, here and in callbackShowStrategy.
                content.addView(view);
            }
        }
    }
    /**
     * Compared with LiveFeed.getOtype in onCreate to decide whether a feed item is rendered at
     * all.
     */
    private static final int STRATEGY = 11;
    private static final int SELL_STRATEGY = 12;
    /**
     * The next two values are passed as type to showFuturesClosedAllJustStrategy to choose between
     * the faded history look and the recent look.
     */
    private static final int STRATEGY_FUTRUES_SELL_HISTORY_VIEW_TYPE = 4;
    private static final int STRATEGY_FUTRUES_SELL_JUST_VIEW_TYPE = 5;
    /**
     * A close type of 3 selects the open layout with mark lines and the SMS switch; every other
     * close type selects the closed layout, where getJustnow equal to 1 picks the recent style and
     * any other value the history style. The holder is local, so after the call only view keeps
     * the inflated tree.
     */
    public void showNewStrategyView(Strategy strategy){
        if(strategy.getCloseType() == 3) {
            FuturesStrategyViewHolder viewHolder = new FuturesStrategyViewHolder();
            view = LayoutInflater.from(this).inflate(R.layout.new_image_strategylive_fetures_item, null);
            viewHolder.market_iv = (ImageView) view.findViewById(R.id.market_iv);
            viewHolder.contract_name_tv = (TextView) view.findViewById(R.id.contract_name_tv);
            viewHolder.press_line_layout = (LinearLayout) view.findViewById(R.id.press_line_layout);
            viewHolder.press_value_tv = (TextView) view.findViewById(R.id.press_value_tv);
            viewHolder.cost_line_layout = (LinearLayout) view.findViewById(R.id.cost_line_layout);
            viewHolder.cost_value_tv = (TextView) view.findViewById(R.id.cost_value_tv);
            viewHolder.support_line_layout = (LinearLayout) view.findViewById(R.id.support_line_layout);
            viewHolder.support_value_tv = (TextView) view.findViewById(R.id.support_value_tv);
            viewHolder.strategy_name_tv = (TextView) view.findViewById(R.id.strategy_name_tv);
            viewHolder.strategy_id_tv = (TextView) view.findViewById(R.id.strategy_id_tv);
            viewHolder.reason_tv = (TextView) view.findViewById(R.id.reason_tv);
            viewHolder.strategy_time_tv = (TextView) view.findViewById(R.id.strategy_time_tv);
            viewHolder.strategy_time2_tv = (TextView) view.findViewById(R.id.strategy_time2_tv);
            viewHolder.viewTop = (RelativeLayout) view.findViewById(R.id.viewTop);
            viewHolder.tip_tv = (TextView) view.findViewById(R.id.tip_tv);
            viewHolder.sms_layout = (LinearLayout) view.findViewById(R.id.sms_layout);
            viewHolder.sms_btn = (Switch) view.findViewById(R.id.sms_btn);
            showFuturesStrategy(viewHolder, strategy);
        } else {//指标已经平仓
            FuturesStrategyClosedAllJustViewHolder viewHolder = new FuturesStrategyClosedAllJustViewHolder();
            view = View.inflate(this, R.layout.new_image_strategy_just_closed_all_oreder_item, null);
            viewHolder.contract_name_tv = (TextView) view.findViewById(R.id.contract_name_tv);
            viewHolder.market_iv = (ImageView) view.findViewById(R.id.market_iv);
            viewHolder.reason_tv = (TextView) view.findViewById(R.id.reason_tv);
            viewHolder.strategy_closed_time_tv = (TextView) view.findViewById(R.id.strategy_closed_time_tv);
            viewHolder.strategy_open_time_tv = (TextView) view.findViewById(R.id.strategy_open_time_tv);
            viewHolder.viewTop = (RelativeLayout) view.findViewById(R.id.viewTop);
            viewHolder.strategy_state_iv = (ImageView) view.findViewById(R.id.strategy_state_iv);
            viewHolder.stop_state_iv = (ImageView) view.findViewById(R.id.stop_state_iv);
            viewHolder.strategy_name_tv = (TextView) view.findViewById(R.id.strategy_name_tv);
            viewHolder.strategy_id_tv = (TextView) view.findViewById(R.id.strategy_id_tv);
            viewHolder.strategy_time_tv = (TextView) view.findViewById(R.id.strategy_time_tv);
            viewHolder.stop_state_value_tv = (TextView) view.findViewById(R.id.stop_state_value_tv);
            viewHolder.tip_layout = (LinearLayout) view.findViewById(R.id.tip_layout);
            viewHolder.tip_tv = (TextView) view.findViewById(R.id.tip_tv);
            viewHolder.open_price_tv = (TextView) view.findViewById(R.id.open_price_tv);
            if(strategy.getJustnow() == 1){
                showFuturesClosedAllJustStrategy(viewHolder, strategy, STRATEGY_FUTRUES_SELL_JUST_VIEW_TYPE);
            } else {
                showFuturesClosedAllJustStrategy(viewHolder, strategy, STRATEGY_FUTRUES_SELL_HISTORY_VIEW_TYPE);
            }
        }
    }

    /**
     * super runs first, so the activity is finishing before either branch below. In the app whose
     * name matches the string, a fresh NewMainActivity is started with CLEAR_TASK and NEW_TASK
     * only when ActivityManager holds no instance of it, so leaving this screen does not end on an
     * empty task. Otherwise the splash is requested only when openAc was set, and any exception
     * there, including one from a null listener, is ignored.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if("com.priretor.qizhi".equals(DeviceUtil.getAppName(this))) {
            if(ActivityManager.getAppManager().getActivity(NewMainActivity.class) == null) {
                Intent intent = new Intent(getApplicationContext(), NewMainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                this.finish();
            }
        } else {
            if(openAc) {
                try {
                    QzcManager.getLiveListener().openSplashActivity(this);
                }catch (Exception e){

                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The back area is routed through onBackPressed so it gets the same task handling as the
        // system back key.
        int viewId = v.getId();
        if (viewId == R.id.back_layout) {
            onBackPressed();
        } else if (viewId == R.id.btnEntry) {
            entryLiveRoom();
        }
    }



    @Override
    public void notifyLoadingSuccess() {

    }

    /**
     * Shows the presenter's message as a toast; the card area stays as it was.
     */
    @Override
    public void notifyLoadingFailure(String msg) {
        Util.toast(baseActivity, msg);
    }

    /**
     * result is unboxed for the comparison, so it must not be null, and the current event must
     * carry a non-null room for its type. A value of 1 opens the private live room; for a LiveFeed
     * the feed id is also uploaded as a user action first. Any other value sends a StudioSummary
     * carrying the result as isAllow to the studio introduction under the "studio" extra. Both
     * paths finish this activity.
     */
    @Override
    public void checkResult(Integer result) {
       if(result == 1){
           // In this branch the summary only collects room id and name; they are copied into the
           // PrivateLiveRoom below.
           StudioSummary summary = new StudioSummary();
           summary.setIsAllow(result);
           if(messageEvent instanceof LiveFeed) {
               summary.setRoomId(((LiveFeed) messageEvent).getRoom().getRoomId());
               summary.setRoomName(((LiveFeed) messageEvent).getRoom().getRoomName());
               if(strategyPresenter != null) {
                   strategyPresenter.uploadUserOperateAction(String.valueOf(((LiveFeed)messageEvent).getFeedId()));
               }
           }else if(messageEvent instanceof Strategy){
               summary.setRoomId(((Strategy) messageEvent).getRoom().getRoomId());
               summary.setRoomName(((Strategy) messageEvent).getRoom().getRoomName());
           } else if(messageEvent instanceof Question){
               summary.setRoomId(((Question) messageEvent).getRoom().getRoomId());
               summary.setRoomName(((Question) messageEvent).getRoom().getRoomName());
           }
           PrivateLiveRoom room = new PrivateLiveRoom();
           room.roomId = summary.getRoomId();
           room.roomName = summary.getRoomName();
           PrivateLiveRoomActivity.startActivity(this,room, PrivateLiveRoomActivity.from_private_live_room);

       } else {
           StudioSummary summary = new StudioSummary();
           summary.setIsAllow(result);
           if(messageEvent instanceof LiveFeed) {
               summary.setRoomId(((LiveFeed) messageEvent).getRoom().getRoomId());
               summary.setRoomName(((LiveFeed) messageEvent).getRoom().getRoomName());
           }else if(messageEvent instanceof Strategy){
               summary.setRoomId(((Strategy) messageEvent).getRoom().getRoomId());
               summary.setRoomName(((Strategy) messageEvent).getRoom().getRoomName());
           } else if(messageEvent instanceof Question){
               summary.setRoomId(((Question) messageEvent).getRoom().getRoomId());
               summary.setRoomName(((Question) messageEvent).getRoom().getRoomName());
           }
           Intent intent = new Intent(baseActivity, StudioIntroductionActivity.class);
           intent.putExtra("studio",summary);
           startActivity(intent);
       }
       // Runs for both outcomes, so returning from the opened screen does not come back to this
       // card.
       finish();
    }

    @Override
    public void setUnReadMsgNum(int unReadMsgNum) {

    }

    @Override
    public void updateAvator() {

    }

    /**
     * Routes like entryLiveRoom once user data arrives, with two differences: a LiveFeed's room is
     * dereferenced without a null check, and a Strategy without a room triggers a detail fetch
     * instead of an access check. Question events and other types do nothing here.
     */
    @Override
    public void setUser(User user) {
        if(authPresenter == null) {
            authPresenter = new AuthPresenter(baseActivity, this);
        }
        if(messageEvent instanceof LiveFeed){
            authPresenter.checkIsAllow(((LiveFeed)messageEvent).getRoom().getRoomId());
        }else if(messageEvent instanceof Strategy){
            if(((Strategy) messageEvent).getRoom() == null) {
                if(strategyPresenter == null) {
                    strategyPresenter = new StrategyPresenter(baseActivity, this);
                }
                strategyPresenter.pullStrategyDetail(((Strategy) messageEvent).getStrategyId());
            } else {
                authPresenter.checkIsAllow(((Strategy) messageEvent).getRoom().getRoomId());
            }
        }
    }

    /**
     * The parameter shadows the field of the same name. Inflates the stock opening card, fills it
     * through the two-argument showShareStrateg, which parses the reason as HTML, and appends it
     * to content.
     */
    void showCreateStockView(LiveFeed messageEvent){
        ShareStrategyViewHolder shareStrategyViewHolder = new ShareStrategyViewHolder();
        view = LayoutInflater.from(this).inflate(R.layout.share_type_item,null);
        shareStrategyViewHolder.share_id_tv = (TextView)view.findViewById(R.id.share_id_tv);
        shareStrategyViewHolder.time_tv = (TextView)view.findViewById(R.id.time_tv);
        shareStrategyViewHolder.share_type_tv = (TextView)view.findViewById(R.id.share_type_tv);
        shareStrategyViewHolder.share_name_tv = (TextView)view.findViewById(R.id.share_name_tv);
        shareStrategyViewHolder.stop_profit_tv = (TextView)view.findViewById(R.id.stop_profit_tv);
        shareStrategyViewHolder.buy_price_tv = (TextView)view.findViewById(R.id.buy_price_tv);
        shareStrategyViewHolder.stop_loss_tv = (TextView)view.findViewById(R.id.stop_loss_tv);
        shareStrategyViewHolder.content_tv = (TextView)view.findViewById(R.id.content_tv);
        showShareStrateg(shareStrategyViewHolder, messageEvent);
        content.addView(view);
    }

    /**
     * Same pattern as showCreateStockView with the sell layout; the feed's close point and buy
     * point must both parse as numbers for showShareSellStrateg.
     */
    void showStockSellView(LiveFeed messageEvent){
        ShareSellStrategyViewHolder shareSellStrategyViewHolder = new ShareSellStrategyViewHolder();
        view = LayoutInflater.from(this).inflate(R.layout.share_sell_item,null);
        shareSellStrategyViewHolder.share_id_tv = (TextView)view.findViewById(R.id.share_id_tv);
        shareSellStrategyViewHolder.time_tv = (TextView)view.findViewById(R.id.time_tv);
        shareSellStrategyViewHolder.share_name_tv = (TextView)view.findViewById(R.id.share_name_tv);
        shareSellStrategyViewHolder.share_sell_tv = (TextView)view.findViewById(R.id.share_sell_tv);
        shareSellStrategyViewHolder.buy_time_tv = (TextView)view.findViewById(R.id.buy_time_tv);
        shareSellStrategyViewHolder.sell_time_tv = (TextView)view.findViewById(R.id.sell_time_tv);
        shareSellStrategyViewHolder.rise_value_tv = (TextView)view.findViewById(R.id.rise_value_tv);
        shareSellStrategyViewHolder.rise_percent_tv = (TextView)view.findViewById(R.id.rise_percent_tv);
        shareSellStrategyViewHolder.share_content_tv = (TextView)view.findViewById(R.id.share_content_tv);
        showShareSellStrateg(shareSellStrategyViewHolder, messageEvent);
        content.addView(view);
    }

    BaseViewHolder viewHolder;
    /**
     * The card most recently inflated by a builder; it is added to content by whichever method
     * called the builder.
     */
    View view;
    class BaseViewHolder{

    }

    /**
     * Holds the views of share_type_item, filled by showCreateStockView.
     */
    static class ShareStrategyViewHolder{
        TextView share_id_tv;
        TextView time_tv;
        TextView share_type_tv;
        TextView share_name_tv;
        TextView buy_price_tv;
        TextView stop_profit_tv;
        TextView stop_loss_tv;
        TextView content_tv;
    }

    /**
     * Holds the views of share_sell_item, filled by showStockSellView.
     */
    static class ShareSellStrategyViewHolder{
        TextView share_id_tv;
        TextView time_tv;
        TextView share_name_tv;
        TextView share_sell_tv;
        TextView buy_time_tv;
        TextView sell_time_tv;
        TextView rise_value_tv;
        TextView rise_percent_tv;
        TextView share_content_tv;
    }

    /**
     * Called by StrategyPresenter after pullStrategyDetail. Storing the strategy as messageEvent
     * lets a later button press check its room. Every call appends another card to content, since
     * nothing removes the earlier one.
     */
    @Override
    public void callbackShowStrategy(Strategy strategy) {
        messageEvent = strategy;
        showNewStrategyView(strategy);
        content.addView(view);
    }

    /**
     * Holds the open-strategy layout: the chart image, three mark-line rows positioned over it,
     * and the SMS switch row.
     */
    static class FuturesStrategyViewHolder extends BaseFuturesStrategyViewHolder{
        ImageView market_iv;
        TextView contract_name_tv;
        LinearLayout press_line_layout;
        TextView press_value_tv;
        LinearLayout cost_line_layout;
        TextView cost_value_tv;
        LinearLayout support_line_layout;
        TextView support_value_tv;
        TextView strategy_name_tv;
        TextView strategy_id_tv;
        TextView reason_tv;
        TextView strategy_time_tv;
        TextView strategy_time2_tv;
        RelativeLayout viewTop;
        TextView tip_tv;
        LinearLayout sms_layout;
        Switch sms_btn;
    }

    /**
     * Holds the closed-strategy layout used for both the recent and history styles; unlike its
     * siblings this class is not static.
     */
    class FuturesStrategyClosedAllJustViewHolder extends BaseFuturesStrategyViewHolder{
          ImageView market_iv;
          TextView reason_tv;
          TextView strategy_closed_time_tv;
          TextView strategy_open_time_tv;
          RelativeLayout viewTop;
          ImageView strategy_state_iv;
          ImageView stop_state_iv;
          TextView strategy_name_tv;
          TextView strategy_id_tv;
          TextView open_price_tv;
          TextView contract_name_tv;
          TextView strategy_time_tv;
          TextView stop_state_value_tv;
          LinearLayout tip_layout;
          TextView tip_tv;
    }

    static class FuturesStrategyFirstHistoryViewHolder extends BaseFuturesStrategyViewHolder{
          RelativeLayout viewTop;
          TextView closed_strategy_time_tv;
          TextView closed_strategy_point_tv;
          TextView closed_order_tv;
          TextView closed_strategy_content_tv;
    }

    static class FuturesStrategyAgainHistoryViewHolder extends BaseFuturesStrategyViewHolder{
        RelativeLayout viewTop;
        TextView again_closed_strategy_time_tv;
        TextView again_closed_strategy_point_tv;
        TextView again_closed_order_tv;
        TextView closed_strategy_time_tv;
        TextView closed_strategy_point_tv;
        TextView first_closed_order_tv;
    }

    static class FuturesStrategyClosedAllHistoryViewHolder extends BaseFuturesStrategyViewHolder{
          RelativeLayout viewTop;
          TextView closed_strategy_time_tv;
          TextView closed_strategy_point_tv;
          TextView closed_order_tv;
    }

    static class FuturesStrategyAgainJustViewHolder extends BaseFuturesStrategyViewHolder{
          RelativeLayout viewTop;
          TextView closed_strategy_time_tv;
          TextView closed_strategy_point_tv;
          RelativeLayout strategy_reason_layout;
          TextView first_closed_strategy_point_tv;
          TextView first_closed_strategy_time_tv;
          TextView strategy_content_tv;
          TextView closed_order_type_tv;
          TextView first_closed_order_tv;
    }

    /**
     * Empty common supertype of the futures holders.
     */
    static class BaseFuturesStrategyViewHolder{

    }

    /**
     * Stops if the activity is already destroyed, then binds text, SMS row, header color, chart
     * image, mark lines and the switch listener. The strategy's product must be non-null. Strategy
     * time is reformatted from "yyyy-MM-dd HH:mm:ss" to "MM/dd HH:mm:ss" and written to both time
     * views.
     */
    void showFuturesStrategy(FuturesStrategyViewHolder viewHolder, Strategy ticket) {
        if(this == null){
            return;
        }
        if (isDestroyed()) {
            return;
        }
        viewHolder.reason_tv.setText(StringUtil.formatNull(ticket.resume));
        viewHolder.strategy_time_tv.setText(DateUtil.getDate(StringUtil.formatNull(ticket.getStrategyTime()), "yyyy-MM-dd HH:mm:ss", "MM/dd HH:mm:ss"));
        viewHolder.contract_name_tv.setText(StringUtil.formatNull(ticket.getProduct().getProductName()));
        viewHolder.strategy_time2_tv.setText(DateUtil.getDate(StringUtil.formatNull(ticket.getStrategyTime()), "yyyy-MM-dd HH:mm:ss", "MM/dd HH:mm:ss"));
        viewHolder.press_value_tv.setText("压力位:" + StringUtil.formatNull(ticket.pressPoint));
        viewHolder.cost_value_tv.setText("价值位:" + StringUtil.formatNull(ticket.handlePoint));
        viewHolder.support_value_tv.setText("支撑位:" + StringUtil.formatNull(ticket.supportPoint));
        viewHolder.strategy_name_tv.setText(StringUtil.formatNull(ticket.strategyName));
        viewHolder.strategy_id_tv.setText(StringUtil.formatNull(String.valueOf(ticket.getStrategyId())));
        // Runs before the change listener is attached at the end of this method, so if the status
        // query sets the switch during this call no dialog opens.
        initSwitchStatus(viewHolder.sms_btn, StringUtil.formatNull(String.valueOf(ticket.getStrategyId())));

        User user = ConfigureManager.getInstance().getCurrentUser(this);
        // The SMS row is shown only when a current user exists and its smsStatus is 1; otherwise
        // it is hidden with GONE so it takes no space.
        if(user != null){
            if(user.smsStatus == 1) {
                viewHolder.sms_layout.setVisibility(View.VISIBLE);
            }else {
                viewHolder.sms_layout.setVisibility(View.GONE);
            }
        }else {
            viewHolder.sms_layout.setVisibility(View.GONE);
        }

        // Type 1 gets the red header and 2 the green one; any other value keeps the layout's
        // default background.
        if(ticket.getStrategyType() == 1){
            viewHolder.viewTop.setBackgroundResource(R.drawable.new_strategy_top_red);
        } else if(ticket.getStrategyType() == 2) {
            viewHolder.viewTop.setBackgroundResource(R.drawable.new_strategy_top_green);
        }

        viewHolder.tip_tv.setText(StringUtil.formatNull(ticket.dangerTip));

        // Width is the screen width minus the margin dimension taken twice, and height keeps the
        // image's aspect ratio. Example: a 1080 px screen and a 30 px margin give 1020; an image
        // of 800 by 600 then gets 600 * 1020 / 800 = 765.
        if(ticket.resumeImage != null) {
            int width = getResources().getDisplayMetrics().widthPixels - getResources().getDimensionPixelSize(R.dimen.new_image_strategy_margin_left) - getResources().getDimensionPixelSize(R.dimen.new_image_strategy_margin_left);
            int height = (int) (ticket.resumeImage.height * width * 1.0F / ticket.resumeImage.width);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewHolder.market_iv.getLayoutParams();
            lp.width = width;
            lp.height = height;
            viewHolder.market_iv.setLayoutParams(lp);
            // Checked again right before the image load is started with this activity as its
            // context.
            if (isDestroyed()) {
                return;
            }
            GlideClient.loadImage(new GlideClient.Builder().content(this).imageUrl(ticket.resumeImage.url).imageView(viewHolder.market_iv).imageScaleType(ImageScaleType.FITCENTER).build());
        }
        // Runs once, on the first pre-draw after layout, because it removes itself first; by then
        // the image's measured size is known. All three mark lines use the press text height as
        // their offset. Returning true lets the frame draw.
        viewHolder.market_iv.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                viewHolder.market_iv.getViewTreeObserver().removeOnPreDrawListener(this);
                int width = viewHolder.market_iv.getMeasuredWidth();
                int height = viewHolder.market_iv.getMeasuredHeight();
                int textHeight = viewHolder.press_value_tv.getMeasuredHeight();
                setMarkLineTopMargin(width,height,viewHolder.press_line_layout,textHeight,ticket.pressPointPosition);
                setMarkLineTopMargin(width,height,viewHolder.cost_line_layout,textHeight,ticket.handlePointPosition);
                setMarkLineTopMargin(width,height,viewHolder.support_line_layout,textHeight,ticket.supportPointPosition);
                return true;
            }
        });

        // A change reaches a dialog only when it differs from the state stored in isSelected under
        // index. Turning on opens the agreement dialog: closing it turns the switch back off,
        // agreeing hands the new state to the live listener. Turning off opens the close dialog:
        // cancel or close turns it back on, confirming hands off the change. A revert re-enters
        // this listener, and, as long as the map still holds the earlier state, the comparison is
        // equal and no second dialog opens.
        viewHolder.sms_btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, final boolean isChecked) {
               try {
                   // With no entry under index, get returns null and unboxing it throws, which
                   // lands in the catch below and reverts the toggle.
                   if (isSelected.get(index) != isChecked) {
                       if(isChecked){
                           SmsAgreementDialog smsAgreementDialog = new SmsAgreementDialog(MsgDetailActivity.this);
                           smsAgreementDialog.setDialogCallback(new DialogCallback() {
                               @Override
                               public void callBack(int viewId, Object obj) {
                                   if (viewId == R.id.closed_layout) {
                                       viewHolder.sms_btn.setChecked(false);
                                   } else if (viewId == R.id.agree_btn && QzcManager.getLiveListener() != null) {
                                       QzcManager.getLiveListener().setSmsStatus(isSelected,index,viewHolder.sms_btn,StringUtil.formatNull(String.valueOf(ticket.getStrategyId())),true);
                                   }
                               }
                           });
                           smsAgreementDialog.show();
                       }else {
                           SmsAlertsCloseDialog smsAlertsCloseDialog = new SmsAlertsCloseDialog(MsgDetailActivity.this);
                           smsAlertsCloseDialog.setDialogCallback(new DialogCallback() {
                               @Override
                               public void callBack(int viewId, Object obj) {
                                   if (viewId == R.id.cancel_btn || viewId == R.id.closed_layout) {
                                       viewHolder.sms_btn.setChecked(true);
                                   } else if (viewId == R.id.sure_btn && QzcManager.getLiveListener() != null) {
                                       QzcManager.getLiveListener().setSmsStatus(isSelected,index,viewHolder.sms_btn,StringUtil.formatNull(String.valueOf(ticket.getStrategyId())),false);
                                   }
                               }
                           });
                           smsAlertsCloseDialog.show();
                       }
                   }
               }catch (Exception e){
                   // Any failure undoes the user's toggle, with this listener detached meanwhile.
                   compoundButton.setOnCheckedChangeListener(null);
                   viewHolder.sms_btn.setChecked(!isChecked);
                   compoundButton.setOnCheckedChangeListener(this);
               }
            }
        });
    }

    /**
     * Header reads the strategy id and the publish time comes from the strategy time as is.
     * stockHandType 2 shows the medium-term label and background; any other value, including 0,
     * shows the short-term one.
     */
    void showShareStrateg(ShareStrategyViewHolder viewHolder, LiveFeed liveFeed){
        Ticket ticket = liveFeed.getShow();
        viewHolder.share_id_tv.setText("股票投资策略 " + String.valueOf(ticket.getStrategyId()));
         viewHolder.time_tv.setText("发布日期: " + StringUtil.formatNull(ticket.getStrategyTime()));
        viewHolder.share_name_tv.setText(StringUtil.formatNull(ticket.stockProduct) + "(" + StringUtil.formatNull(ticket.stockCode) + ")");
        if(ticket.stockHandType == 2){//中线
            viewHolder.share_type_tv.setText("中线");
            viewHolder.share_type_tv.setBackgroundResource(R.drawable.share_long_bg);
        } else {
            viewHolder.share_type_tv.setText("短线");
            viewHolder.share_type_tv.setBackgroundResource(R.drawable.share_short_bg);
        }
        viewHolder.buy_price_tv.setText("买入价格:" + StringUtil.formatNull(ticket.getStrategyPoint()));
        viewHolder.stop_profit_tv.setText("止盈价位:" + StringUtil.formatNull(ticket.getStrategyTargetProfit()));
        viewHolder.stop_loss_tv.setText("止损价格:" + StringUtil.formatNull(ticket.getStrategyTargetLose()));
        // This version parses the reason as HTML; the three-argument version sets it as plain
        // text.
        viewHolder.content_tv.setText(Html.fromHtml(StringUtil.formatNull(ticket.getStrategyReason())));

    }


    /**
     * Computes the price change as close point minus buy point through Util, with 2 passed as the
     * precision, and colors both numbers alike: the second color only for a positive change, the
     * first for zero or a loss. Both points must parse as doubles or Double.valueOf throws
     * NumberFormatException.
     */
    void showShareSellStrateg(ShareSellStrategyViewHolder viewHolder, LiveFeed liveFeed){
        Ticket ticket = liveFeed.getShow();
        viewHolder.share_id_tv.setText("股票投资策略 " + String.valueOf(ticket.getStrategyId()));
        viewHolder.time_tv.setText("发布日期: " + StringUtil.formatNull(ticket.getStrategyTime()));
        viewHolder.share_name_tv.setText(StringUtil.formatNull(ticket.stockProduct) + "(" + StringUtil.formatNull(ticket.stockCode) + ")");
        viewHolder.buy_time_tv.setText(StringUtil.formatNull(ticket.getStrategyTime()));
        viewHolder.sell_time_tv.setText(StringUtil.formatNull(ticket.getCloseTime()));

        double value = Util.getDouble(Util.minus(Double.valueOf(ticket.getClosePoint()), Double.valueOf(ticket.getStrategyPoint())),2);

        int color = Color.parseColor("#1bb224");
        if(value > 0){
            color = Color.parseColor("#e73b3b");
        }
        viewHolder.rise_value_tv.setTextColor(color);
        viewHolder.rise_value_tv.setText(String.valueOf(value));

        // The ratio goes through Util.getDouble with 2 before the multiply by 100, so its
        // precision is set on the ratio rather than on the shown percentage; a buy point of zero
        // makes the division infinite or NaN.
        double valuePercent = Util.getDouble(value / Double.valueOf(ticket.getStrategyPoint()), 2);
        valuePercent = Util.multiply(valuePercent, 100.0);
        String content = String.valueOf(valuePercent)+"%";
        viewHolder.rise_percent_tv.setTextColor(color);
        viewHolder.rise_percent_tv.setText(content);
        viewHolder.share_content_tv.setText(StringUtil.formatNull(ticket.getStrategyReason()));
    }

    /**
     * Binds the same fields as the two-argument overload, except that the reason is set as plain
     * text, without HTML parsing.
     */
    void showShareStrateg(ShareStrategyViewHolder viewHolder, LiveFeed liveFeed, int type){
        Ticket ticket = liveFeed.getShow();
        viewHolder.share_id_tv.setText("股票投资策略 " + String.valueOf(ticket.getStrategyId()));
        viewHolder.time_tv.setText("发布日期: " + StringUtil.formatNull(ticket.getStrategyTime()));
        viewHolder.share_name_tv.setText(StringUtil.formatNull(ticket.stockProduct) + "(" + StringUtil.formatNull(ticket.stockCode) + ")");
        if(ticket.stockHandType == 2){//中线
            viewHolder.share_type_tv.setText("中线");
            viewHolder.share_type_tv.setBackgroundResource(R.drawable.share_long_bg);
        } else {
            viewHolder.share_type_tv.setText("短线");
            viewHolder.share_type_tv.setBackgroundResource(R.drawable.share_short_bg);
        }
        viewHolder.buy_price_tv.setText("买入价格:" + StringUtil.formatNull(ticket.getStrategyPoint()));
        viewHolder.stop_profit_tv.setText("止盈价位:" + StringUtil.formatNull(ticket.getStrategyTargetProfit()));
        viewHolder.stop_loss_tv.setText("止损价格:" + StringUtil.formatNull(ticket.getStrategyTargetLose()));
        viewHolder.content_tv.setText(StringUtil.formatNull(ticket.getStrategyReason()));
    }

    /**
     * Binds the same fields with the same arithmetic and coloring as the two-argument sell
     * overload.
     */
    void showShareSellStrateg(ShareSellStrategyViewHolder viewHolder, LiveFeed liveFeed, int type){
        Ticket ticket = liveFeed.getShow();
        viewHolder.share_id_tv.setText("股票投资策略 " + String.valueOf(ticket.getStrategyId()));
        viewHolder.time_tv.setText("发布日期: " + StringUtil.formatNull(ticket.getStrategyTime()));
        viewHolder.share_name_tv.setText(StringUtil.formatNull(ticket.stockProduct) + "(" + StringUtil.formatNull(ticket.stockCode) + ")");
        viewHolder.buy_time_tv.setText(StringUtil.formatNull(ticket.getStrategyTime()));
        viewHolder.sell_time_tv.setText(StringUtil.formatNull(ticket.getCloseTime()));

        double value = Util.getDouble(Util.minus(Double.valueOf(ticket.getClosePoint()), Double.valueOf(ticket.getStrategyPoint())),2);

        int color = Color.parseColor("#1bb224");
        if(value > 0){
            color = Color.parseColor("#e73b3b");
        }
        viewHolder.rise_value_tv.setTextColor(color);
        viewHolder.rise_value_tv.setText(String.valueOf(value));

        double valuePercent = Util.getDouble(value / Double.valueOf(ticket.getStrategyPoint()), 2);
        valuePercent = Util.multiply(valuePercent, 100.0);
        String content = String.valueOf(valuePercent)+"%";
        viewHolder.rise_percent_tv.setTextColor(color);
        viewHolder.rise_percent_tv.setText(content);
        viewHolder.share_content_tv.setText(StringUtil.formatNull(ticket.getStrategyReason()));
    }

    /**
     * Stops on a destroyed activity or a null strategy; the product must be non-null. The chart is
     * sized as in showFuturesStrategy. The recent type shows a yellow header, the close time and
     * the reason. The history type shows a grey header, a fixed expired label, a greyscale chart
     * and a hidden reason. A close type of 1 or 2 sets the close value and the matching icon;
     * other values leave the layout's defaults.
     */
    private void showFuturesClosedAllJustStrategy(final  FuturesStrategyClosedAllJustViewHolder viewHolder, final Strategy ticket,  int type) {
        if(this == null){
            return;
        }
        if (isDestroyed()) {
            return;
        }
        if(ticket == null){
            return ;
        }
        if(ticket.resumeImage != null) {
            int width = getResources().getDisplayMetrics().widthPixels - getResources().getDimensionPixelSize(R.dimen.new_image_strategy_margin_left) - getResources().getDimensionPixelSize(R.dimen.new_image_strategy_margin_left);
            int height = (int)(ticket.resumeImage.height * width * 1.0F / ticket.resumeImage.width);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewHolder.market_iv.getLayoutParams();
            lp.width = width;
            lp.height = height;
            viewHolder.market_iv.setLayoutParams(lp);
            if(isDestroyed()){
                return;
            }
            GlideClient.loadImage(new GlideClient.Builder().content(this).imageUrl(ticket.resumeImage.url).imageView(viewHolder.market_iv).imageScaleType(ImageScaleType.FITCENTER).build());
        }
        viewHolder.strategy_name_tv.setText(StringUtil.formatNull(ticket.strategyName));
        viewHolder.strategy_id_tv.setText(StringUtil.formatNull(String.valueOf(ticket.getStrategyId())));
        viewHolder.contract_name_tv.setText(StringUtil.formatNull(ticket.getProduct().getProductName()));
        viewHolder.reason_tv.setText(StringUtil.formatNull(ticket.resume));
        viewHolder.open_price_tv.setText(StringUtil.formatNull(ticket.getStrategyPoint()));
        // closeType 3 never reaches this method from showNewStrategyView, which routes it to the
        // open layout instead.
        if(type == STRATEGY_FUTRUES_SELL_JUST_VIEW_TYPE){
            viewHolder.reason_tv.setVisibility(View.VISIBLE);
            viewHolder.viewTop.setBackgroundResource(R.drawable.new_strategy_top_yellow);
            if (ticket.getCloseType() == 1) {
                viewHolder.stop_state_value_tv.setText(StringUtil.formatNull(ticket.getClosePoint()));
                viewHolder.stop_state_iv.setImageResource(R.mipmap.stop_profit);
            } else if (ticket.getCloseType() == 2) {
                viewHolder.stop_state_value_tv.setText(StringUtil.formatNull(ticket.getClosePoint()));
                viewHolder.stop_state_iv.setImageResource(R.mipmap.stop_loss);
            }
            viewHolder.strategy_time_tv.setText(DateUtil.getDate(StringUtil.formatNull(ticket.getCloseTime()), "yyyy-MM-dd HH:mm:ss", "MM/dd HH:mm:ss"));
        } else if(type == STRATEGY_FUTRUES_SELL_HISTORY_VIEW_TYPE) {
            viewHolder.viewTop.setBackgroundResource(R.drawable.new_strategy_top_gray);
            if (ticket.getCloseType() == 1) {
                viewHolder.stop_state_value_tv.setText(StringUtil.formatNull(ticket.getClosePoint()));
                viewHolder.stop_state_iv.setImageResource(R.mipmap.stop_profit);
            } else if (ticket.getCloseType() == 2) {
                viewHolder.stop_state_value_tv.setText(StringUtil.formatNull(ticket.getClosePoint()));
                viewHolder.stop_state_iv.setImageResource(R.mipmap.history_stop_loss);
            }
            viewHolder.strategy_time_tv.setText(StringUtil.formatNull("已过期"));
            // A saturation of 0 removes all color, so the chart image draws in greys.
            ColorMatrix cm = new ColorMatrix();
            cm.setSaturation(0);
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cm);
            viewHolder.market_iv.setColorFilter(filter);
            // INVISIBLE rather than GONE keeps the reason's space, so views placed around it stay
            // where they are.
            viewHolder.reason_tv.setVisibility(View.INVISIBLE);
        }

        // Runs once after layout to place the open and close time labels along the measured image
        // width at openPosition and closePosition.
        viewHolder.market_iv.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                viewHolder.market_iv.getViewTreeObserver().removeOnPreDrawListener(this);
                int width = viewHolder.market_iv.getMeasuredWidth();
                setStrategyPointTimeLeftMargin(width,ticket.openPosition,ticket.getStrategyTime(),viewHolder.strategy_open_time_tv);
                setStrategyPointTimeLeftMargin(width,ticket.closePosition,ticket.getCloseTime(),viewHolder.strategy_closed_time_tv);
                return true;
            }
        });
        viewHolder.tip_tv.setText(StringUtil.formatNull(ticket.dangerTip));
    }


    /**
     * Moves a mark-line row so that it sits per percent down the image, raised by the text height.
     * Example: height 400, per "25" and textHeight 30 give 400 * 25 / 100 = 100, then a top margin
     * of 70. A small percentage can yield a negative margin, for example "5" gives 20 - 30 = -10.
     * per must give a parseable number after formatNumberString, or Double.valueOf throws.
     */
    void setMarkLineTopMargin(int width, int height, LinearLayout view,int textHeight , String per){
        RelativeLayout.LayoutParams relativeLayout = (RelativeLayout.LayoutParams)view.getLayoutParams();
        int valueHeight = (int) (height * Double.valueOf(StringUtil.formatNumberString(per)) / 100);
        relativeLayout.topMargin = valueHeight - textHeight;
        view.setLayoutParams(relativeLayout);
    }

    /**
     * Places a time label at per percent of the width, shifted left by a third of the unformatted
     * timestamp's drawn width, then shows the shorter reformatted time. Example: width 1000 and
     * per "40" give 400; a 150 px raw text moves it to 400 - 50 = 350. The product is cast to int
     * before the integer division by 100, so 1000 * 33.3 gives 33300 / 100 = 333.
     */
    void setStrategyPointTimeLeftMargin(int width, String per, String value, TextView view){
        double percent = Double.valueOf(StringUtil.formatNumberString(per));
        int valueWidth = (int) (width * percent)/100;
        valueWidth = valueWidth -  ((int) view.getPaint().measureText(value))/3;
        RelativeLayout.LayoutParams relativeLayout = (RelativeLayout.LayoutParams)view.getLayoutParams();
        relativeLayout.leftMargin = valueWidth;
        view.setLayoutParams(relativeLayout);
        view.setText(DateUtil.getDate(value, "yyyy-MM-dd HH:mm:ss", "MM/dd HH:mm:ss"));
    }


    /**
     * The only key this activity uses in isSelected; nothing here changes it.
     */
    private int index = 1;
    /**
     * Does nothing when no live listener is registered; otherwise the listener gets the shared
     * map, key, switch and strategy id to look up the SMS state.
     */
    void initSwitchStatus(Switch sms_btn,String id){
        if(QzcManager.getLiveListener() != null) {
            QzcManager.getLiveListener().getSmsStatus(isSelected,index,sms_btn,id);
        }
    }

}
