/*
 * Filter menu for the live room list, made of a list of SelectInfo options and a cancel button;
 * the constructor builds the list with a single entry. Tapping an option dismisses the dialog and
 * hands that option to the DialogListener. The cancel button compares its label with the localized
 * cancel string to choose between closing and restoring that label.
 */
package com.priretor.qizhi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.priretor.qizhi.R;
import com.priretor.qizhi.bean.SelectInfo;
import com.priretor.qizhi.ui.adapter.LiveScreenAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播大厅筛选控件
 */
public class LiveScreenDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private List<SelectInfo> list;
    private LiveScreenAdapter adapter;
    private ListView listView;
    private DialogListener dialogListener;
    private TextView cancel_btn;
    private String cancel,back;

    public LiveScreenDialog(Context context) {
        super(context, R.style.activitydialog2);
        // The context is kept for the adapter, and both strings are read from resources once here.
        this.context = context;
        cancel = context.getResources().getString(R.string.btn_cancel);
        back = context.getResources().getString(R.string.bottom_back);
        list = new ArrayList<>();
        SelectInfo selectInfo = new SelectInfo();
        selectInfo.setSelectTitle("只显示老师及助理的发言");
        selectInfo.setSelectId(1);
        list.add(selectInfo);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.livescreen_dialog);
        setCanceledOnTouchOutside(true);
        listView = (ListView) findViewById(R.id.listview);
        cancel_btn = (Button) findViewById(R.id.cancel_btn);
        findViewById(R.id.cancel_btn).setOnClickListener(this);
        // The adapter gets the same list the click handler indexes, so a position maps straight to
        // the option shown.
        adapter = new LiveScreenAdapter(context,list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismisses before notifying, and does nothing more when no listener is set.
                dismiss();
                if (dialogListener!=null){
                    dialogListener.listener(list.get(position));
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // If the label reads the cancel text, the tap closes the dialog. Any other label is
        // replaced by the cancel text and the dialog stays open.
        if (cancel.equals(cancel_btn.getText().toString())){
            dismiss();
        }else {
            cancel_btn.setText(cancel);
        }
    }

    public interface DialogListener{
        void listener(SelectInfo selectInfo);
    }

    public DialogListener getDialogListener() {
        return dialogListener;
    }

    public void setDialogListener(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }
}
