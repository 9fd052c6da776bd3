/*
 * Popup summarising a room's stock strategy from a LiveFeed. The ignore button closes it, and the
 * detail button opens the message detail screen carrying the feed. onCreate wires both buttons and
 * sizes the window before reading the feed, so a null feed still gives a working but empty popup.
 * The feed's Ticket decides which block is shown: an open position lists buy, take-profit and
 * stop-loss prices, and a closed one lists the sell price. The static show and dismissDialog pair
 * keep one popup at a time.
 */
package com.priretor.qizhi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.priretor.qizhi.R;
import com.priretor.qizhi.bean.LiveFeed;
import com.priretor.qizhi.bean.Ticket;
import com.priretor.qizhi.tool.ApplicationManager;
import com.priretor.qizhi.tool.StringUtil;
import com.priretor.qizhi.tool.Util;
import com.priretor.qizhi.ui.common.MsgDetailActivity;

public class StockDialog extends Dialog {

    TextView tip_name;
    TextView tip_time;

    TextView create_stock_name_tv;
    TextView buy_price_tv;
    TextView stop_profit_tv;
    TextView stop_loss_tv;

    TextView sell_stock_name_tv;
    TextView sell_price_tv;

    Button btnIngore;
    Button btnDetail;

    LiveFeed strategy;

    public StockDialog(@NonNull Context context,LiveFeed strategy) {
        super(context);
        this.strategy=strategy;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; it removes the title bar so that only the rounded
        // background and the layout show.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawableResource(R.drawable.bg_round_white_transparent);
        setContentView(R.layout.dialog_stock);

        tip_name = (TextView)findViewById(R.id.tip_name);
        tip_time = (TextView)findViewById(R.id.tip_time);
        create_stock_name_tv=(TextView)findViewById(R.id.create_stock_name_tv);
        buy_price_tv=(TextView)findViewById(R.id.buy_price_tv);
        stop_profit_tv=(TextView)findViewById(R.id.stop_profit_tv);
        stop_loss_tv=(TextView)findViewById(R.id.stop_loss_tv);
        sell_stock_name_tv=(TextView)findViewById(R.id.sell_stock_name_tv);
        sell_price_tv=(TextView)findViewById(R.id.sell_price_tv);

        btnIngore=(Button)findViewById(R.id.btnIngore);
        btnDetail=(Button)findViewById(R.id.btnDetail);

        btnIngore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ingore();
            }
        });

        btnDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detail();
            }
        });


        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The width is the stored screen width minus the pixel value Util.dp2px returns for 20.
        layoutParams.width = ApplicationManager.screenWidth- Util.dp2px(getContext(),20);
        window.setAttributes(layoutParams);

        // With no feed, the views keep their layout defaults; the buttons are already wired above.
        if (strategy==null)
            return;

        Ticket strategyEvent=strategy.getShow();

        // The room is read without a null check, so a non-null feed must also carry a room.
        tip_name.setText(strategy.getRoom().getRoomName()+"的投资策略");
        tip_time.setText(StringUtil.format(strategy.getCreateTime()));

        // Both name views get the same "product(code)" text, e.g. product "ABC" and code "600000"
        // give "ABC(600000)"; only one of the two blocks is made visible below.
        sell_stock_name_tv.setText(StringUtil.formatNull(strategyEvent.stockProduct)+"("+StringUtil.formatNull(strategyEvent.stockCode)+")");

        create_stock_name_tv.setText(StringUtil.formatNull(strategyEvent.stockProduct)+"("+StringUtil.formatNull(strategyEvent.stockCode)+")");

        // Only type 1 makes a block visible; for any other type, both blocks keep the visibility
        // set in the layout.
        if (strategyEvent.getType()==1){
            //1为买入（开仓），有买入、止损、止盈
            //2、平仓推送是没有止损和止盈
            if (TextUtils.isEmpty(strategyEvent.getClosePoint())||strategyEvent.getClosePoint().equals("0")){
                // An empty close point or the string "0" is treated as a still-open position, so
                // the create block is shown with its three prices.
                findViewById(R.id.create_layout).setVisibility(View.VISIBLE);
                buy_price_tv.setText("买入价格:"+StringUtil.formatNull(strategyEvent.getStrategyPoint()));
                stop_profit_tv.setText("止盈价格:"+StringUtil.formatNull(strategyEvent.getStrategyTargetProfit()));
                stop_loss_tv.setText("止损价格:"+StringUtil.formatNull(strategyEvent.getStrategyTargetLose()));

            }else {
                // Any other close point is treated as a closed position and shown raw, without
                // formatNull.
                sell_price_tv.setText("卖出价格:"+strategyEvent.getClosePoint());
                findViewById(R.id.sell_out_layout).setVisibility(View.VISIBLE);
            }
        }
    }



    void ingore(){
        dismiss();
    }

    void detail() {
        Intent intent=new Intent(getContext(), MsgDetailActivity.class);
        // The feed goes under the key "event" and is null if the dialog was built without one.
        intent.putExtra("event",strategy);
        getContext().startActivity(intent);
        dismiss();
    }



    private static StockDialog stockDialog;

    public static void show(Context context, LiveFeed feed, boolean isCancelable) {
        // Closes any visible earlier popup before replacing the static reference, so repeated
        // calls leave only the newest feed on screen.
        if (stockDialog != null) dismissDialog();
        try {
            stockDialog = new StockDialog(context,feed);
            stockDialog.setCancelable(isCancelable);
            stockDialog.show();

        } catch (Exception exp) {
            // A failure while creating or showing is only logged.
            exp.printStackTrace();
        }

    }

    public static void dismissDialog() {
        // Only a visible popup is dismissed.
        if (stockDialog != null && stockDialog.isShowing()) {
            try {
                stockDialog.dismiss();
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }
    }
}
