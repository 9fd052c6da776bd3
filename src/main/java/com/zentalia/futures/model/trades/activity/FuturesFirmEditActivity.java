/*
 * Lets the user manage the futures firms passed in through the intent: reorder them by dragging or
 * by pinning a row to the top, select rows, and delete the selection. Selection is tracked in two
 * places, each bean's checked flag and the accounts map, whose keys come from
 * TradesManager.createKey(brokerType, accountID). The delete request and the delete label both use
 * that map. Every reorder sends the full order to the presenter. The onDeletData and
 * onDeleteResult methods remove the deleted rows and reset the selection, and the screen closes
 * once no firms remain. mBroadcasting stops the select-all handler from re-running when a row
 * change updates the select-all box.
 */
package com.zentalia.futures.model.trades.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.SimpleArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.zentalia.futures.AppContext;
import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseToolbarActivity;
import com.zentalia.futures.data.bean.FuturesFirmBean;
import com.zentalia.futures.data.manager.TradesManager;
import com.zentalia.futures.data.manager.UserManager;
import com.zentalia.futures.model.market.view.ChooseHeadView;
import com.zentalia.futures.model.trades.adapter.FuturesFirmEditAdapter;
import com.zentalia.futures.model.trades.presenter.FuturesFirmEditPresenter;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.network.RequestContext;
import com.zentalia.futures.util.SkinUtils;
import com.zentalia.futures.util.ToastUtils;
import com.zentalia.futures.widgets.TipDialog;
import com.zentalia.library.factory.RequiresPresenter;
import com.zentalia.library.widget.recyclerview.adapter.BaseQuickAdapter;
import com.zentalia.library.widget.recyclerview.adapter.BaseViewHolder;
import com.zentalia.library.widget.recyclerview.adapter.callback.ItemDragAndSwipeCallback;
import com.zentalia.library.widget.recyclerview.adapter.listener.OnItemDragListener;
import com.zentalia.library.widget.round.RoundTextView;

import java.util.ArrayList;
import java.util.List;

@RequiresPresenter(FuturesFirmEditPresenter.class)
public class FuturesFirmEditActivity extends BaseToolbarActivity<FuturesFirmEditPresenter>
        implements OnItemDragListener, BaseQuickAdapter.OnItemChildClickListener,
        FuturesFirmEditAdapter.OnItemCheckedChangeListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.cb_check_all)
    CheckBox cbCheckAll;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.btn_right_text)
    RoundTextView btnRightText;

    private FuturesFirmEditAdapter futuresFirmEditAdapter;
    /**
     * Rows built from the intent list; edits to it are always followed by adapter notify calls.
     */
    private List<FuturesFirmBean> firmBeanList = new ArrayList<>();
    /**
     * Maps each selected account's key to its brokerType as a string; its size is the selection
     * count.
     */
    private SimpleArrayMap<String, String> accounts = new SimpleArrayMap<>();
    /**
     * 是广播模式，当选中全部按钮时循环改变CheckBox会出现成链式反应，所以使用标志量防止这种情况。
     */
    private boolean mBroadcasting;
    /**
     * Read once in initView and used to pick the drag-highlight colours.
     */
    private boolean lightSkin;

    public static void start(Context context, ArrayList<FuturesFirmBean> list) {
        Intent intent = new Intent(context, FuturesFirmEditActivity.class);
        // The list travels as parcelables under the "list" key, which initView reads back.
        intent.putParcelableArrayListExtra("list", list);
        context.startActivity(intent);
    }

    /**
     * Nothing is fetched here because the rows come from the intent.
     */
    @Override
    protected void requestData() {

    }


    @Override
    protected void initView() {
        setTitle("管理期货公司");
        lightSkin = SkinUtils.isLightSkin();
        initRightBtn();

        // Clearing before adding keeps a repeat initView from duplicating rows.
        firmBeanList.clear();
        firmBeanList.addAll(getIntent().getParcelableArrayListExtra("list"));
        futuresFirmEditAdapter = new FuturesFirmEditAdapter(firmBeanList);
        // The header view shifts adapter positions by getHeaderLayoutCount(), which the notify
        // calls below add back.
        ChooseHeadView head = new ChooseHeadView(this);
        head.setFuturesEditHead();
        futuresFirmEditAdapter.addHeaderView(head);

        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(futuresFirmEditAdapter);

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        // Attaching the ItemTouchHelper and enabling dragging on the adapter turns on long-press
        // reordering.
        itemTouchHelper.attachToRecyclerView(recyclerView);
        futuresFirmEditAdapter.enableDragItem(itemTouchHelper);
        futuresFirmEditAdapter.setOnItemDragListener(this);
        futuresFirmEditAdapter.setOnItemChildClickListener(this);
        futuresFirmEditAdapter.setOnItemCheckedChangeListener(this);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(futuresFirmEditAdapter);
    }

    private void initRightBtn() {
        btnRightText.setVisibility(View.VISIBLE);
        btnRightText.getDelegate().setStrokeWidth(0);
        btnRightText.setText("完成");
        btnRightText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        btnRightText.setTextSize(13);
        btnRightText.setTextColor(ContextCompat.getColor(this, R.color.color_c6));
        // "完成" simply goes back, because reorders are already sent on each move and deletes are
        // requested separately.
        btnRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @OnCheckedChanged({R.id.cb_check_all})
    public void onCheckedChanged(CompoundButton view, boolean isChecked) {
        // Runs only for a user change to select-all; it then checks or unchecks every row and adds
        // or removes every key. For example, with 3 firms, checking all leaves 3 entries and the
        // label ends in "(3)".
        if (!mBroadcasting) {
            for (int i = 0; i < firmBeanList.size(); i++) {
                FuturesFirmBean bean = firmBeanList.get(i);
                bean.setChecked(isChecked);
                firmBeanList.set(i, bean);
                // The key is built the same way as in the row handler and in deletion, so entries
                // match across them.
                String key = TradesManager.createKey(bean.brokerType, bean.accountID);
                if (isChecked) {
                    accounts.put(key, String.valueOf(bean.brokerType));
                } else {
                    accounts.remove(key);
                }
            }
            futuresFirmEditAdapter.notifyDataSetChanged();
            // The label is the delete string followed by the selected count in brackets.
            tvDelete.setText(String.format(getString(R.string.delete) +  "(%s)", accounts.size()));
        }
    }

    @OnClick({R.id.tv_delete})
    public void onClick(View view) {
        // Nothing is sent with an empty selection; a toast asks the user to pick firms first.
        if (accounts.size() == 0) {
            ToastUtils.showShort("请选择要删除的期货公司");
            return;
        }
        TipDialog dialog = new TipDialog(this);
        dialog.show();
        dialog.initContent("确认删除期货公司吗？");
        dialog.setCall(new TipDialog.DialogCall() {
            @Override
            public void resultDialog(boolean result) {
                if (result) {
                    // Account and trade-token parameters are both derived from the selected keys.
                    RequestContext context = new RequestContext(RequestCommand.REQUEST_TRADES_DELETE_LOGIN);
                    context.setAccount(TradesManager.mapToAccount(accounts));
                    context.setTradeToken(TradesManager.mapToTradeToken(accounts));
                    getPresenter().request(context);
                }
            }
        });
    }

    /**
     * Calls UserManager.deviceSync with "0" for each selected account, using the account id taken
     * back out of its key.
     */
    private void deviceSync(SimpleArrayMap<String, String> accounts) {
        for (int i = 0; i < accounts.size(); i++) {
            UserManager.deviceSync("0", TradesManager.getAccountIdFromKey(accounts.keyAt(i)));
        }
    }

    @Override
    public void onCheckedChanged(boolean isChecked, int position) {
        FuturesFirmBean bean = firmBeanList.get(position);
        bean.setChecked(isChecked);
        firmBeanList.set(position, bean);
        String key = TradesManager.createKey(bean.brokerType, bean.accountID);
        if (isChecked) {
            accounts.put(key, String.valueOf(bean.brokerType));
        } else {
            accounts.remove(key);
        }
        // setChecked on the select-all box fires the select-all listener, so the flag makes that
        // handler skip its loop. For example, with 3 rows and 2 checked the box is unchecked, and
        // checking the third makes 3 == 3, which checks it.
        mBroadcasting = true;
        cbCheckAll.setChecked(accounts.size() == firmBeanList.size());
        tvDelete.setText(String.format(getString(R.string.delete) +  "(%s)", accounts.size()));
        mBroadcasting = false;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Moves the tapped row to the front of the list and then sends the new order.
        FuturesFirmBean bean = firmBeanList.get(position);
        firmBeanList.remove(position);
        firmBeanList.add(0, bean);
        // The target position 1 is the first row's adapter position, given the single header added
        // in initView.
        futuresFirmEditAdapter.notifyItemMoved(position + futuresFirmEditAdapter.getHeaderLayoutCount(), 1);
        requestSortData();
    }

    @Override
    public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
        ((BaseViewHolder) viewHolder).setBackgroundColor(R.id.list_item, ContextCompat.getColor(this,
                lightSkin ? R.color.color_e5e5e5 : R.color.color_c2));
    }

    @Override
    public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
    }

    @Override
    public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
        ((BaseViewHolder) viewHolder).setBackgroundColor(R.id.list_item, ContextCompat.getColor(this,
                lightSkin ? R.color.white : R.color.color_c1));
        // Each finished drag sends the current order.
        requestSortData();
    }


    /**
     * Sends compact beans holding only the index as number plus brokerType and accountID; for
     * example, 3 firms are sent with numbers 0, 1 and 2.
     */
    public void requestSortData() {
        List<FuturesFirmBean> list = new ArrayList<>();
        for (int i = 0; i < firmBeanList.size(); i++) {
            FuturesFirmBean bean = new FuturesFirmBean();
            bean.number = i;
            bean.brokerType = firmBeanList.get(i).brokerType;
            bean.accountID = firmBeanList.get(i).accountID;
            list.add(bean);
        }
        RequestContext context = new RequestContext(RequestCommand.REQUEST_TRADES_SORt_LOGIN);
        context.setList(list);
        getPresenter().request(context);
    }

    public void onDeletData() {
        // Device sync runs first, while accounts still holds the selection that onDeleteResult
        // clears.
        deviceSync(accounts);
        if (AppContext.isQiHuoTao()) {
            // In this flavour the row removal is handed to the presenter's contactMap.
            getPresenter().contactMap(firmBeanList, this);
        } else {
            // After each removal, i-- re-checks the same index, because the next row has shifted
            // into it. For example, with [A checked, B checked, C], A is removed, i returns to 0,
            // and B is then removed.
            for (int i = 0; i < firmBeanList.size(); i++) {
                if (firmBeanList.get(i).isChecked()) {
                    FuturesFirmBean bean = firmBeanList.get(i);
                    TradesManager.remove(TradesManager.createKey(bean.brokerType, bean.accountID));
                    firmBeanList.remove(i);
                    // Adapter positions add the header count; the range-changed call rebinds the
                    // rows after the removed one.
                    futuresFirmEditAdapter.notifyItemRemoved(futuresFirmEditAdapter.getHeaderLayoutCount() + i);
                    futuresFirmEditAdapter.notifyItemRangeChanged(futuresFirmEditAdapter.getHeaderLayoutCount() + i,
                            firmBeanList.size());
                    i--;
                }
            }

            AppContext.isQiHuoTao();
            onDeleteResult();
        }
    }

    /**
     * tvDelete is set to null by the binding's unbind, so a result arriving after teardown does
     * nothing.
     */
    public void onDeleteResult() {
        if (accounts == null || tvDelete == null) {
            return;
        }
        accounts.clear();
        tvDelete.setText(String.format(getString(R.string.delete) + "(%s)", accounts.size()));

        // Deleting every firm closes the screen.
        if (firmBeanList.isEmpty()) {
            onBackPressed();
        }
    }

    /**
     * Removes the given beans from the rows and their keys from TradesManager; it leaves the
     * accounts map and the delete label unchanged.
     */
    public void deleteOneAccount(ArrayList<FuturesFirmBean> list) {
        firmBeanList.removeAll(list);
        for (FuturesFirmBean futuresFirmBean: list) {
            TradesManager.remove(TradesManager.createKey(futuresFirmBean.brokerType, futuresFirmBean.accountID));
        }
        futuresFirmEditAdapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayout() {
        // Layout supplying the list, the select-all box, the delete label and the right text
        // button.
        return R.layout.activity_futures_firm_edit;
    }
}
