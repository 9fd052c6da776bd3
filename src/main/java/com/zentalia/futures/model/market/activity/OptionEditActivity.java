/*
 * Lets the user reorder, move to the top and delete the contracts of a watchlist passed in through
 * the intent. The list from the intent backs an adapter that has a header row. Dragging a row, or
 * tapping a control inside it, reorders the list, and requestSortData then sends the new order: to
 * the server through the presenter when logged in, or to local storage when not. Row checkboxes
 * and the check-all box share the contractIDs selection, which the delete button confirms in a
 * dialog and removes. Leaving by the Done button or the back key posts an event string on RxBus.
 */
package com.zentalia.futures.model.market.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseToolbarActivity;
import com.zentalia.futures.data.bean.OptionBean;
import com.zentalia.futures.data.local.Option;
import com.zentalia.futures.data.manager.OptionManager;
import com.zentalia.futures.data.manager.UserManager;
import com.zentalia.futures.model.market.adapter.OptionEditAdapter;
import com.zentalia.futures.model.market.presenter.OptionEditPresenter;
import com.zentalia.futures.model.market.view.ChooseHeadView;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.network.RequestContext;
import com.zentalia.futures.talkingdata.TDUtils;
import com.zentalia.futures.util.SkinUtils;
import com.zentalia.futures.util.ToastUtils;
import com.zentalia.futures.widgets.TipDialog;
import com.zentalia.library.factory.RequiresPresenter;
import com.zentalia.library.rxjava.event.RxBus;
import com.zentalia.library.widget.recyclerview.adapter.BaseQuickAdapter;
import com.zentalia.library.widget.recyclerview.adapter.BaseViewHolder;
import com.zentalia.library.widget.recyclerview.adapter.callback.ItemDragAndSwipeCallback;
import com.zentalia.library.widget.recyclerview.adapter.listener.OnItemDragListener;
import com.zentalia.library.widget.round.RoundTextView;

import java.util.ArrayList;
import java.util.List;

@RequiresPresenter(OptionEditPresenter.class)
public class OptionEditActivity extends BaseToolbarActivity<OptionEditPresenter>
        implements OnItemDragListener, BaseQuickAdapter.OnItemChildClickListener,
        OptionEditAdapter.OnItemCheckedChangeListener {

    @BindView(R.id.recyclerView)
    RecyclerView               recyclerView;
    @BindView(R.id.cb_check_all)
    CheckBox                   cbCheckAll;
    @BindView(R.id.tv_delete)
    TextView                   tvDelete;
    @BindView(R.id.btn_right_text)
    RoundTextView btnRightText;
    private OptionEditAdapter optionEditAdapter;
    /**
     * Rows in display order. The activity removes and reorders entries here itself and then tells
     * the adapter which positions changed, so each change to this list is followed by a notify
     * call.
     */
    private List<OptionBean>  optionBeanList = new ArrayList<>();
    /**
     * Selected contract IDs, keyed by the contract ID's number, so pinning or dragging rows keeps
     * each key on its contract. Its size is the selection count shown on the delete button.
     */
    private SparseArray<String>         contractIDs    = new SparseArray<>();
    private ItemTouchHelper              mItemTouchHelper;
    private ItemDragAndSwipeCallback    mItemDragAndSwipeCallback;
    private boolean lightSkin;
    /**
     * True while onCheckedChanged(boolean, int) sets the check-all box itself, so the check-all
     * handler ignores that change instead of selecting or clearing every row.
     */
    private boolean mBroadcasting;


    /**
     * Stores the list under the key "list", which initView reads back; starting the screen without
     * that extra makes addAll throw a NullPointerException.
     */
    public static void start(Context context, ArrayList<OptionBean> list) {
        Intent intent = new Intent(context, OptionEditActivity.class);
        intent.putParcelableArrayListExtra("list", list);
        context.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_option_edit;
    }

    @Override
    protected void requestData() {

    }

    @Override
    protected void initView() {
        setTitle("编辑自选");
        initRightBtn();
        lightSkin = SkinUtils.isLightSkin();
        optionBeanList.clear();
        optionBeanList.addAll(getIntent().getParcelableArrayListExtra("list"));
        optionEditAdapter = new OptionEditAdapter(optionBeanList);
        ChooseHeadView headView = new ChooseHeadView(this);
        headView.setOptionEditHead();
        // Each header takes an adapter position ahead of the rows, so an adapter position is a
        // list index plus getHeaderLayoutCount(), which is why the notify calls below add it.
        optionEditAdapter.addHeaderView(headView);
        mItemDragAndSwipeCallback = new ItemDragAndSwipeCallback(optionEditAdapter);
        mItemTouchHelper = new ItemTouchHelper(mItemDragAndSwipeCallback);
        // The same ItemTouchHelper is attached here and handed to the adapter, which starts drags
        // through it; drag start and end then reach onItemDragStart and onItemDragEnd through the
        // listener set below.
        mItemTouchHelper.attachToRecyclerView(recyclerView);

        // 开启拖拽
        optionEditAdapter.enableDragItem(mItemTouchHelper);
        optionEditAdapter.setOnItemDragListener(this);
        optionEditAdapter.setOnItemChildClickListener(this);
        optionEditAdapter.setOnItemCheckedChangeListener(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(optionEditAdapter);
    }

    private void initRightBtn() {
        btnRightText.setVisibility(View.VISIBLE);
        btnRightText.getDelegate().setStrokeWidth(0);
        btnRightText.setText("完成");
        btnRightText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        btnRightText.setTextSize(13);
        btnRightText
                .setTextColor(ContextCompat.getColor(OptionEditActivity.this, R.color.color_c6));
        btnRightText.setOnClickListener(view -> onBackPressed());
    }

    @OnClick(R.id.tv_delete)
    public void onClick(View view) {
        // With nothing selected, only a toast is shown and no dialog opens.
        if (contractIDs.size() == 0) {
            ToastUtils.showShort("请选择要删除的合约");
            return;
        }
        TipDialog dialog = new TipDialog(this);
        dialog.show();
        dialog.initContent("确认删除合约吗？");
        dialog.setCall(isdelete -> {
            if (isdelete) {
                // Logged in, the selected IDs are joined by OptionManager.listToString into one
                // request to the presenter, and the rows are not removed here. Logged out, the
                // presenter deletes them locally and onDeleteData removes the rows at once.
                if (UserManager.isLogin()) {
                    RequestContext context = new RequestContext(RequestCommand.REQUEST_MARKET_OPTION_DELETE);
                    context.setContractID(OptionManager.listToString(contractIDs));
                    TDUtils.onEvent("del_contract");
                    getPresenter().request(context);
                } else {
                    getPresenter().deleteOption(contractIDs);
                    // update UI
                    onDeleteData();
                }
            }
        });

    }

    @OnCheckedChanged(R.id.cb_check_all)
    public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
        // Skips changes made when onCheckedChanged(boolean, int) syncs this box; without this,
        // unchecking one row of a fully selected list would uncheck the box and clear every
        // selection.
        if (mBroadcasting)
            return;
        // Checking puts every contract, unchecking removes every one.
        for (int i = 0; i < optionBeanList.size(); i++) {
            OptionBean bean = optionBeanList.get(i);
            bean.setChecked(checked);
            optionBeanList.set(i, bean);
            if (checked) {
                // Keys come from Integer.parseInt, so each contractID must be a decimal int string
                // or this throws NumberFormatException. Putting an existing key again only
                // overwrites it, so checking a row twice does not double-count it.
                contractIDs.put(Integer.parseInt(bean.contractID), bean.contractID);
            } else {
                contractIDs.remove(Integer.parseInt(bean.contractID));
            }
        }
        // Every row's checkbox changes, so the whole list is redrawn. The delete label then shows
        // the count: with 3 selected it is the delete text followed by "(3)".
        optionEditAdapter.notifyDataSetChanged();
        tvDelete
                .setText(String.format(getString(R.string.delete) + "(%s)", contractIDs.size()));
    }

    @Override
    public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
        ((BaseViewHolder) viewHolder).setBackgroundColor(R.id.list_item,
                ContextCompat
                        .getColor(this, lightSkin ? R.color.color_e5e5e5 : R.color.color_c2));
    }

    @Override
    public void onItemDragMoving(RecyclerView.ViewHolder source, int from,
            RecyclerView.ViewHolder target, int to) {
    }

    /**
     * Restores the row's normal background and saves the order the drag left behind.
     * onItemDragMoving does nothing, so the order is sent once per drag rather than once per step.
     */
    @Override
    public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
        ((BaseViewHolder) viewHolder).setBackgroundColor(R.id.list_item, ContextCompat
                .getColor(this, lightSkin ? R.color.white : R.color.color_c1));
        requestSortData();
    }

    /**
     * Moves the tapped row to the front of the list, so rows A,B,C with C tapped become C,A,B, and
     * then sends the new order.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        OptionBean optionBean = optionBeanList.get(position);
        optionBeanList.remove(position);
        optionBeanList.add(0, optionBean);
        optionEditAdapter.notifyItemMoved(position + optionEditAdapter.getHeaderLayoutCount(), 1);
        requestSortData();
    }

    /**
     * Updates one row's checked flag and the selection, then checks the check-all box only when
     * every row is selected: 4 of 4 selected checks it, while 3 of 4 unchecks it.
     */
    @Override
    public void onCheckedChanged(boolean b, int position) {
        OptionBean bean = optionBeanList.get(position);
        bean.setChecked(b);
        optionBeanList.set(position, bean);
        if (b) {
            contractIDs.put(Integer.parseInt(bean.contractID), bean.contractID);
        } else {
            contractIDs.remove(Integer.parseInt(bean.contractID));
        }

        // adjust the state of the check box with isBroadcasting
        mBroadcasting = true;
        cbCheckAll.setChecked(contractIDs.size() == optionBeanList.size());
        tvDelete
                .setText(String.format(getString(R.string.delete) + "(%s)", contractIDs.size()));
        mBroadcasting = false;
    }

    /**
     * Removes every checked row from the list and from the adapter, then clears the selection, and
     * leaves the screen if no rows remain.
     */
    public void onDeleteData() {
        for (int i = 0; i < optionBeanList.size(); i++) {
            if (optionBeanList.get(i).isChecked()) {
                optionBeanList.remove(i);
                optionEditAdapter
                        .notifyItemRemoved(i + optionEditAdapter.getHeaderLayoutCount());
                optionEditAdapter.notifyItemRangeChanged(
                        i + optionEditAdapter.getHeaderLayoutCount(), optionBeanList.size());
                // Steps back because removing at i shifts the next row into slot i. If A and B are
                // both checked at indexes 0 and 1, removing A puts B at 0; without this step B
                // would be skipped.
                i--;

            }
        }
        // The checked rows are gone, so the selection is dropped.
        contractIDs.clear();
        tvDelete
                .setText(String.format(getString(R.string.delete) + "(%s)", contractIDs.size()));
        if (optionBeanList.isEmpty()) {
            onBackPressed();
        }
    }

    /**
     * Builds the current order in two forms in one pass: sequence numbers 0, 1, 2… for the server
     * request, and timestamps for local sorting.
     */
    public void requestSortData() {
        List<OptionBean> seqData = new ArrayList<>();
        List<Option> list = new ArrayList<>();
        for (int i = 0; i < optionBeanList.size(); i++) {
            OptionBean option = new OptionBean();
            option.sequence = String.valueOf(i);
            option.contractID = optionBeanList.get(i).contractID;
            seqData.add(option);

            Option option2 = new Option();
            option2.setContractId(optionBeanList.get(i).contractID);
            // Each later row gets a time one millisecond smaller. For rows A,B,C taken at time t
            // the times are t, t-1 and t-2, so sorting by time from newest to oldest keeps the
            // list order.
            option2.setTime(System.currentTimeMillis() - i);
            list.add(option2);
        }
        if (UserManager.isLogin()) {
            RequestContext context = new RequestContext(RequestCommand.REQUEST_MARKET_OPTION_UPDATA);
            context.setSeqData(seqData);
            getPresenter().request(context);
        } else {
            getPresenter().sortOption(list);
        }
    }

    @Override
    public void onBackPressed() {
        // Posted on both exit paths, the Done button included, before the activity finishes.
        RxBus.getDefault().post("com.zentalia.futures.MARKET_OPTIONAL");
        super.onBackPressed();
    }
}
