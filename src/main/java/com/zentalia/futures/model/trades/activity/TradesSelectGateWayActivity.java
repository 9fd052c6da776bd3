/*
 * Lets the user choose a trading gateway from a passed-in list while measuring each gateway's
 * delay. `requestDelayTime` starts one `NetPing` task per gateway. A task that reports "-1" puts
 * its index and address into `list`; any other result writes the delay onto the bean. When the
 * task for the last index finishes, `requestNet` takes failed entries one by one and hands each to
 * the presenter as a connection test. The presenter replies through `onData`, which records the
 * delay and calls `requestNet` again until `list` is empty. Confirming posts the chosen bean on
 * RxBus with code 1100 and closes the screen.
 */
package com.zentalia.futures.model.trades.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseToolbarActivity;
import com.zentalia.futures.data.bean.CounterApiBean;
import com.zentalia.futures.data.manager.TradesManager;
import com.zentalia.futures.model.trades.adapter.TradesSelectGateWayAdapter;
import com.zentalia.futures.model.trades.presenter.TradesSelectGateWayPresenter;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.network.RequestContext;
import com.zentalia.futures.util.MathUtils;
import com.zentalia.futures.util.SkinUtils;
import com.zentalia.futures.widgets.TipDialog;
import com.zentalia.library.factory.RequiresPresenter;
import com.zentalia.library.rxjava.event.Message;
import com.zentalia.library.rxjava.event.RxBus;
import com.zentalia.library.utils.AppUtils;
import com.zentalia.library.utils.DensityUtils;
import com.zentalia.library.utils.ELogUtils;
import com.zentalia.library.utils.NetUtils;
import com.zentalia.library.widget.recyclerview.adapter.BaseQuickAdapter;
import com.zentalia.library.widget.round.RoundTextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The annotation binds this screen to `TradesSelectGateWayPresenter`, which runs the connection
 * tests started by `testConnect`.
 */
@RequiresPresenter(TradesSelectGateWayPresenter.class)
public class TradesSelectGateWayActivity extends BaseToolbarActivity<TradesSelectGateWayPresenter>  implements BaseQuickAdapter.OnItemChildClickListener{

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.btn_right_text)
    RoundTextView btnRightText;

    @BindView(R.id.btn_right_refrsh)
    TextView btnRightRefrsh;

    @BindView(R.id.btn_apiaddress_confirm)
    RoundTextView btnApiAddressConfirm;

    private TradesSelectGateWayAdapter tradesSelectGateWayAdapter;
    /**
     * The gateways from the Intent. List positions are the indexes used by the ping tasks, `list`
     * and `onData`.
     */
    private List<CounterApiBean> apiList;
    private String key,isSelectName;
    /**
     * Set on the first row tap. It decides whether confirm posts the selection and whether back
     * asks before leaving.
     */
    private boolean isChange;
    private CounterApiBean counterApiBean;
    private int brokerType;

    /**
     * Every task started by `requestDelayTime`, including those from earlier refreshes, so that
     * `onDestroy` can cancel them.
     */
    private ArrayList<NetPing> pingList = new ArrayList<>();
    private boolean isTesting;  //连接测试进行中
    private HashMap<Integer,String> list = new HashMap<>();  //ping 失败、待做连接测试的网关地址

    public static void start(Context context,String key,List<CounterApiBean> apiList ,String isSelectName) {
        Intent intent = new Intent(context, TradesSelectGateWayActivity.class);
        intent.putExtra("apiList", (Serializable) apiList);
        intent.putExtra("key", key);
        intent.putExtra("isSelectName", isSelectName);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setTitle("选择交易网关");

        apiList = (List<CounterApiBean>) getIntent().getSerializableExtra("apiList");
        key = getIntent().getStringExtra("key");
        brokerType = TradesManager.getBrokeTypeFromKey(key);
        isSelectName = getIntent().getStringExtra("isSelectName");

        // The right-hand label is restyled as a borderless orange "检测中..." status text, shown
        // while pings run.
        btnRightText.setVisibility(View.VISIBLE);
        btnRightText.getDelegate().setStrokeColor(Color.TRANSPARENT);
        btnRightText.setText("检测中...");
        btnRightText.setTextColor(Color.rgb(255,111,51));
        btnRightText.setGravity(Gravity.RIGHT);
        btnRightText.setPadding(0,0,0,0);


        // With a single gateway, the confirm button gets a fixed height of 44dp and is placed
        // 150dp from the top, with 15dp side margins.
        if (apiList.size() == 1) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(this, 44));
            layoutParams.setMargins(DensityUtils.dip2px(this, 15), DensityUtils.dip2px(this, 150), DensityUtils.dip2px(this, 15), 0);
            btnApiAddressConfirm.setLayoutParams(layoutParams);
        }

        initAdapter();
        requestDelayTime();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_trades_select_gateway;
    }

    @Override
    protected boolean isBack() {
        return true;
    }

    @Override
    protected void requestData() {
    }

    private void initAdapter() {
        // `isSelectName` is handed to the adapter together with the list.
        tradesSelectGateWayAdapter = new TradesSelectGateWayAdapter(apiList,isSelectName);
        tradesSelectGateWayAdapter.setOnItemChildClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(tradesSelectGateWayAdapter);
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()){
            case R.id.btn_target_select:
                // `isChange` is set before the lookup, so it stays true even if reading the bean
                // at `position` fails.
                isChange = true;
                try {
                    counterApiBean = apiList.get(position);
                    // The adapter is told the selection by API name, not by position.
                    tradesSelectGateWayAdapter.setIndex(counterApiBean.getApiName());
                }catch (Exception e){

                }
                break;
        }
    }

    @OnClick({R.id.btn_apiaddress_confirm,R.id.btn_right_refrsh})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_right_refrsh:
                requestDelayTime();
                break;
            case R.id.btn_apiaddress_confirm:
                // Without a selected gateway, confirm does nothing and the screen stays open.
                if(counterApiBean == null){
                    return;
                }
                if(isChange){
                    // The key is written onto the bean before posting, so it travels with the 1100
                    // message.
                    counterApiBean.setKey(key);
                    RxBus.getDefault().post(1100,new Message(1100,counterApiBean));
                }
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // With an unsaved selection, a dialog is shown instead of closing. The screen finishes
        // only when the dialog callback reports `isConfirm` as false.
        if (isChange) {
            TipDialog dialog = new TipDialog(this);
            dialog.show();
            dialog.initContent("确定离开？ ", "确定离开", "返回继续", 9);
            dialog.setTip("您的设置还未保存", 14, ContextCompat.getColor(this, SkinUtils.isLightSkin() ? R.color.color_1F222D : R.color.color_f3f3f3), Color.WHITE, Gravity.CENTER);
            dialog.setTipLineSpaceExtra(6);
            dialog.setCall(new TipDialog.DialogCall() {
                @Override
                public void resultDialog(boolean isConfirm) {
                    if(!isConfirm){
                        finish();
                    }
                }
            });
        }else{
            super.onBackPressed();
        }

    }

    /**
     * 测试各网关的响应时间
     */
    public void requestDelayTime() {
        // An empty list starts no tasks. The label then keeps showing the checking text, because
        // no task reaches the last-index step.
        if(apiList.size()<=0) return;

        for (int i = 0; i < apiList.size(); i++) {
            NetPing net = new NetPing(apiList.get(i));
            // Each task receives its list position as a string, and that position comes back
            // inside the task's result. `execute` uses AsyncTask's serial executor, so the tasks
            // finish in index order.
            net.execute(i+"");
            pingList.add(net);
        }
    }


    private void testConnect(String apiaddr,int index) {
        // `index` is stored on the presenter before the request, so the reply can be matched to
        // its gateway in `onData`.
        RequestContext context = new RequestContext(RequestCommand.REQUEST_TEST_CONNET);
        context.setApiAddr(apiaddr);
        context.setDeviceId(AppUtils.getDeviceID(getApplicationContext()));
        getPresenter().setIndex(index);
        getPresenter().request(context);
    }

    /**
     * Measures one gateway's delay off the UI thread. Its result has the form
     * "delay&index&address"; for example, delay "35" from position 2 gives "35&2&" followed by the
     * address.
     */
    private class NetPing extends AsyncTask<String, String, String> {
        private CounterApiBean counterApiBean;

        public NetPing(CounterApiBean counterApiBean) {
            this.counterApiBean = counterApiBean;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Each task's start shows the checking label and hides the refresh button until the
            // last task finishes.
            btnRightText.setVisibility(View.VISIBLE);
            btnRightRefrsh.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... strings) {
            String str = counterApiBean.getApiAddr().replace("https://","");
            String netDelayed =  NetUtils.getNetDelayed(str.substring(0,str.length() -1));
            ELogUtils.e("netDelayed: " + netDelayed+"||"+Thread.currentThread().getName());
            return netDelayed+"&"+strings[0]+"&"+counterApiBean.getApiAddr();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(String s) {
            ELogUtils.e("netDelayed: s= "+s);
            String[] split = s.split("&");
            // A delay of "-1" means the ping failed; that index and address are queued in `list`
            // for a connection test.
            if(TextUtils.equals(split[0],"-1")){
                list.put(Integer.parseInt(split[1]),split[2]);
            }else{
                counterApiBean.setDelayTime(split[0]);
                tradesSelectGateWayAdapter.notifyDataSetChanged();
            }

            // The gateway at the last position finishing marks the end of the ping round. The
            // refresh button then returns, and, unless a test chain is already running, the queued
            // tests start.
            if(apiList.size()-1 == Integer.parseInt(split[1])){
                if(btnRightRefrsh != null) btnRightRefrsh.setVisibility(View.VISIBLE);
                if(btnRightText != null) btnRightText.setVisibility(View.GONE);
                if(!isTesting) requestNet();
            }

        }
    }

    //请求网络
    private void requestNet() {
        // An empty queue ends the chain and clears `isTesting`, which lets a later ping round
        // start new tests.
        if(list.size() <= 0) {
            isTesting = false;
            return;
        }
        isTesting = true;
        // `MathUtils.getKeyOrNull` picks which queued index is tested next. The entry is removed
        // after the request is sent, so each failed gateway is tested once per round.
        Integer keyOrNull = MathUtils.getKeyOrNull(list);
        String firstOrNull = list.get(keyOrNull);
        ELogUtils.e("netDelayed: firstOrNull= "+firstOrNull+"  keyOrNull="+keyOrNull);
        testConnect(firstOrNull, keyOrNull);
        list.remove(keyOrNull);
    }

    /**
     * Called by the presenter for each connection test. A successful test stores the measured
     * time; otherwise "1000" is stored as the delay. `requestNet` is then called so the next
     * queued gateway is tested.
     */
    public void onData(boolean isDelayed, int index, long time) {
        CounterApiBean apiBean = apiList.get(index);
        if(isDelayed){
            apiBean.setDelayTime(String.valueOf(time));
        }else{
            apiBean.setDelayTime("1000");
        }
        tradesSelectGateWayAdapter.notifyDataSetChanged();
        requestNet();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every ping task started on this screen is cancelled so none delivers results after the
        // activity is gone.
        if(pingList.size() <= 0) return;
        for (NetPing netPing : pingList) {
            if(netPing != null){
                netPing.cancel(true);
            }
        }
    }
}
