/*
 * Pops up a centered card for one LiveFeed entry, and onCreate fills its title, time and body from
 * the feed's room and show data, with one layout for close type 3 and another for every other
 * close type. The static show methods build a new dialog on each call and keep it in one static
 * field, so later calls can dismiss it. Both buttons dismiss the card and post an operation report
 * with op "11" or "12"; the detail button first opens MsgDetailActivity with the feed. Exceptions
 * thrown while showing are printed and sent to a report endpoint on a background task.
 */
package com.priretor.qizhi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priretor.qizhi.R;
import com.priretor.qizhi.bean.LiveFeed;
import com.priretor.qizhi.bean.UploadErrorInfo;
import com.priretor.qizhi.bean.User;
import com.priretor.qizhi.tool.ConfigureManager;
import com.priretor.qizhi.tool.CustomAsyncTask;
import com.priretor.qizhi.tool.DateUtil;
import com.priretor.qizhi.tool.Util;
import com.priretor.qizhi.ui.common.MsgDetailActivity;

public class TicketDialog extends Dialog{
    /**
     * Shared by every caller of the static methods. It holds only the newest dialog built, even
     * after that dialog is dismissed, because nothing resets it to null.
     */
    private static TicketDialog ticketDialog = null;

    /**
     * Set by the constructor and read by onCreate and uploadUserOperateAction. onCreate reads it
     * and its show data with no null check, so callers must pass a filled feed.
     */
    LiveFeed strategy;
    public TicketDialog(Context context,LiveFeed strategy) {
        super(context, R.style.activitydialog2);
        this.strategy=strategy;
    }

    /**
     * Dismisses before reporting. getContext still returns the dialog's context after dismiss, so
     * the report can still be posted.
     */
    void ingore(){
        this.dismiss();
        uploadUserOperateAction("11");
    }

    void detail(){
        // The feed travels under the key "event". The activity is started before the dialog is
        // dismissed and the report is sent.
        Intent intent=new Intent(getContext(), MsgDetailActivity.class);
        intent.putExtra("event",strategy);
        getContext().startActivity(intent);
        this.dismiss();
        uploadUserOperateAction("12");
    }

    TextView tvTitle;
    TextView tvTime;
    LinearLayout layoutClosePoint;
    TextView tvClosePoint;
    TextView tvContent;
    LinearLayout layoutStrategyPoint;
    TextView tvStrategyPoint;
    TextView tvStrategyTime;
    Button btnIngore;
    Button btnDetail;

    /**
     * Relies on strategy having been set by the constructor. Views can only be looked up after
     * setContentView, so these first steps must stay in this order.
     */
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_ticket);


        tvTitle=(TextView)findViewById(R.id.tvTitle);
        tvTime=(TextView)findViewById(R.id.tvTime);
        layoutClosePoint=(LinearLayout)findViewById(R.id.layoutClosePoint);
        tvClosePoint=(TextView)findViewById(R.id.tvClosePoint);
        tvContent=(TextView)findViewById(R.id.tvContent);
        layoutStrategyPoint=(LinearLayout)findViewById(R.id.layoutStrategyPoint);
        tvStrategyPoint=(TextView)findViewById(R.id.tvStrategyPoint);
        tvStrategyTime=(TextView)findViewById(R.id.tvStrategyTime);
        btnIngore=(Button)findViewById(R.id.btnIngore);
        btnDetail=(Button) findViewById(R.id.btnDetail);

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


        // The window attributes change only after the content view is set: the card is centered,
        // fills the screen width and wraps its content in height.
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;

        lp.width=WindowManager.LayoutParams.MATCH_PARENT;
        lp.height=WindowManager.LayoutParams.WRAP_CONTENT;

        dialogWindow.setAttributes(lp);


        // The title is the room name plus a fixed suffix, the same in both branches.
        tvTitle.setText(strategy.getRoom().getRoomName()+"的高手操盘");
        // Close type 3 hides both the close-point row and the strategy-point row and takes the
        // header time from the strategy time. Product, order type, strategy point and the profit
        // and loss targets all go into one HTML block. Every other close type takes the else
        // branch.
        if(3==strategy.getShow().getCloseType()){
            layoutClosePoint.setVisibility(View.GONE);
            layoutStrategyPoint.setVisibility(View.GONE);

            // DateUtil.getDate is given the source pattern and a shorter display pattern, so the
            // shown time drops the year but keeps the seconds.
            tvTime.setText(DateUtil.getDate(strategy.getShow().getStrategyTime(),"yyyy-MM-dd HH:mm:ss","MM/dd HH:mm:ss"));
            // For any strategy type other than 1 or 2 the type label stays empty, and only the
            // product name and spacing show.
            String type="";
            if(1==strategy.getShow().getStrategyType()){
                type="<font color='#F85D60'>多单</font>";
            }
            else if(2==strategy.getShow().getStrategyType()){
                type="<font color='#29BA78'>空单</font>";
            }
            // The text goes through Html.fromHtml, so the four &nbsp; entities keep the gap after
            // the product name. Plain spaces would collapse into one.
            String content="<strong>"+strategy.getShow().getProduct().getProductName()+"</strong>"+"&nbsp;&nbsp;&nbsp;&nbsp;"+type+"<br>" +
                    "<strong>策略点位："+strategy.getShow().getStrategyPoint()+"</strong><br>" +
                    "<font color='#333333'>止盈预期："+strategy.getShow().getStrategyTargetProfit()+"</font><br>" +
                    "<font color='#333333'>止损预期："+strategy.getShow().getStrategyTargetLose()+"</font>";
            tvContent.setText(Html.fromHtml(content));

        }
        else{
            // Here the header shows the close time, and the strategy time moves to its own row
            // below.
            tvTime.setText(DateUtil.getDate(strategy.getShow().getCloseTime(),"yyyy-MM-dd HH:mm:ss","MM/dd HH:mm:ss"));
            // Only close types 1 and 2 get a prefix. For example, close type 1 with close point
            // 3200 shows "平仓止盈：3200", while close type 0 shows "平仓3200".
            String closePoint="";
            if (strategy.getShow().getCloseType()==1){
                closePoint=closePoint+"止盈：";
            }else if (strategy.getShow().getCloseType()==2){
                closePoint=closePoint+"止损：";
            }
            closePoint=closePoint+strategy.getShow().getClosePoint();
            tvClosePoint.setText("平仓"+closePoint);


            String type="";
            if(1==strategy.getShow().getStrategyType()){
                type="<font color='#F85D60'>多单</font>";
            }
            else if(2==strategy.getShow().getStrategyType()){
                type="<font color='#29BA78'>空单</font>";
            }
            // Unlike the type 3 body, the product name is not bold and no targets are listed.
            String content=strategy.getShow().getProduct().getProductName()+"&nbsp;&nbsp;&nbsp;&nbsp;"+type;
            tvContent.setText(Html.fromHtml(content));

            tvStrategyPoint.setText("建仓点位："+strategy.getShow().getStrategyPoint());
            tvStrategyTime.setText(DateUtil.getDate(strategy.getShow().getStrategyTime(),"yyyy-MM-dd HH:mm:ss","MM/dd HH:mm:ss"));
        }
    }

    /**
     * Dismisses the stored dialog if it is showing, then builds and shows a new one. Any exception
     * from building, setCancelable or show is printed and passed to uploadError.
     */
    public static void show(Context context,LiveFeed strategy,boolean cancel){
        if (ticketDialog!=null){
            ticketDialog.dismissDialog();
        }
        try {
            ticketDialog = new TicketDialog(context, strategy);
            ticketDialog.setCancelable(cancel);
            ticketDialog.show();
        }
        catch (Exception ex){
            ex.printStackTrace();
            uploadError(context,ex.toString());
        }
    }

    /**
     * Unlike the three-argument form, this returns at once on a null context. With iskeep true it
     * leaves the previous dialog on screen, and the static field then points only at the new one,
     * so dismissDialog can no longer reach the older dialog.
     */
    public static void show(Context context,LiveFeed strategy,boolean cancel,boolean iskeep){
        if(null==context){
            return;
        }
        if(!iskeep){
            if (ticketDialog!=null){
                ticketDialog.dismissDialog();
            }
        }
        try {
            ticketDialog = new TicketDialog(context, strategy);
            ticketDialog.setCancelable(cancel);
            ticketDialog.show();
        }
        catch (Exception ex){
            ex.printStackTrace();
            uploadError(context,ex.toString());
        }
    }

    /**
     * Does nothing unless the stored dialog is showing. An exception from dismiss is printed and
     * swallowed, and the field is not cleared.
     */
    public static void dismissDialog(){
        if(ticketDialog!=null&&ticketDialog.isShowing()){
            try{
                ticketDialog.dismiss();
            }catch(Exception ex){
                ex.printStackTrace();
            }
        }
    }


    /**
     * The token is attached only when a user is logged in. The report is sent on a background task
     * with the POST_X_WWW_FORM_URLENCODED flag and no callback, and a failure to start it is ignored.
     */
    static void uploadError(Context context,String error){
        if(null==context){
            return;
        }
        // The report carries the user's token when one exists, the current time as "yyyy-MM-dd
        // HH:mm:ss" and the exception text.
        UploadErrorInfo uploadErrorInfo=new UploadErrorInfo();

        User usr=ConfigureManager.getInstance().getCurrentUser(context);
        if(null!=usr){
            uploadErrorInfo.setToken(usr.getToken());
        }
        uploadErrorInfo.setTime(DateUtil.formatDate("yyyy-MM-dd HH:mm:ss",System.currentTimeMillis()));
        uploadErrorInfo.setError(error);

        // The first element is the report URL with the device id from Util.getIMEI added as a
        // query parameter. The second is the form body built from the keys "topic" and "content",
        // where content is the error info serialized to JSON.
        Object[] params=new Object[]{
                "https://api.example/api/v3/home/report?deviceId="+ Util.getIMEI(context),
                Util.generateParams(new String[]{"topic","content"},"弹屏",Util.objectToJson(uploadErrorInfo))
        };

        CustomAsyncTask asyncTask=null;
        try {
            asyncTask = new CustomAsyncTask(CustomAsyncTask.POST_X_WWW_FORM_URLENCODED, context, null);
            asyncTask.execute(params);
        }
        catch (Exception ex){

        }
    }

    /**
     * 弹屏已读未读数据反馈给服务器
     */
    void uploadUserOperateAction(String op){
        // Returns without posting when there is no context or no feed.
        if (null==this.getContext()){
            return;
        }
        if(null== strategy){
            return;
        }
        // Sends the feed id as a string and the op code, "11" from ingore and "12" from detail, to
        // the read endpoint. As in uploadError, no callback is given and a failure to start the
        // task is ignored.
        Object[] params=new Object[]{
                "https://api.example/api/v3/feedlive/read",
                Util.generateParams(new String[]{"feedId","op"},String.valueOf(strategy.getFeedId()),op)
        };

        CustomAsyncTask asyncTask=null;
        try {
            asyncTask = new CustomAsyncTask(CustomAsyncTask.POST_X_WWW_FORM_URLENCODED, this.getContext(), null);
            asyncTask.execute(params);
        }
        catch (Exception ex){

        }
    }
}
