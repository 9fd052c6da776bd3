/*
 * A full-width dialog pinned to the bottom of the screen that lists IBottomPushBean items
 * vertically with a cancel button beneath. Both constructors run init, which inflates the layout,
 * binds the views and then sets up the window and the list adapter. Callers fill the list with
 * setDataAndRefresh and receive taps through setListener. Tapping an item reports it and its
 * position to the listener, then closes the dialog, while cancel only closes it.
 */
package com.zentalia.futures.widgets.bottomPush;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zentalia.futures.R;
import com.zentalia.futures.model.trades.adapter.TradesTimeAdapter;
import com.zentalia.library.widget.recyclerview.adapter.BaseQuickAdapter;

import java.util.List;

/**
 * 底部弹框的dialog
 */
public class BottomPushDialog extends Dialog {

    @BindView(R.id.tvDialogPushCancel)
    TextView tvDialogPushCancel;
    @BindView(R.id.recyclerViewDialogPush)
    RecyclerView recyclerViewDialogPush;

    private TradesTimeAdapter tradesTimeAdapter;
    private OnBottomClickItemListener listener;

    public BottomPushDialog(@NonNull Context context) {
        super(context);
        init(context);
    }

    public BottomPushDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        init(context);
    }

    /**
     * The content view must be set before ButterKnife.bind, because binding looks the cancel text
     * and the list up by id in the dialog's window.
     */
    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_push, null);
        setContentView(view);
        ButterKnife.bind(this);
        Window window = getWindow();
        // Returning here also skips the adapter setup below, so the list is left with no adapter.
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Zeroing the decor view's padding removes the window's default inset, so MATCH_PARENT
        // spans the full screen width.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(layoutParams);
        window.setGravity(Gravity.BOTTOM);


        tradesTimeAdapter = new TradesTimeAdapter();

        tradesTimeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The cast holds because setDataAndRefresh only accepts IBottomPushBean lists.
                IBottomPushBean iBottomPushBean = (IBottomPushBean) adapter.getData().get(position);
                if (listener != null) {
                    listener.onItemClick(iBottomPushBean, position);
                }
                // The dialog closes after every item tap, even when no listener is set.
                dismiss();
            }
        });
        recyclerViewDialogPush.setAdapter(tradesTimeAdapter);
        recyclerViewDialogPush.setLayoutManager(new LinearLayoutManager(getContext()));
    }


    @OnClick(R.id.tvDialogPushCancel)
    public void onViewClicked() {
        dismiss();
    }

    /**
     * Replaces the whole list rather than appending, so pass every item each time.
     */
    public void setDataAndRefresh(List<IBottomPushBean> list) {
        tradesTimeAdapter.setNewData(list);
    }


    public void setListener(OnBottomClickItemListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by callers through setListener to learn which item was tapped before the dialog
     * closes.
     */
    public interface OnBottomClickItemListener {

        /**
         * 点击某项
         *
         * @param iBottomPushBean 点击项对应的bean
         * @param position        item的位置
         */
        void onItemClick(IBottomPushBean iBottomPushBean, int position);
    }
}
