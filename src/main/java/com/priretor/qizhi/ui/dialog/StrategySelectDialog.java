/*
 * Lets the user pick one of five investment styles and reports the pick through a DialogCallback.
 * getType maps the numeric constants 1 to 5 to style names, and onCreate maps a stored style name
 * back to its row to preselect it. Each row click dismisses the dialog, marks that row as the only
 * selected one and updates type. It then calls the callback with the row's view id and the new
 * type. The constructor flag fixes whether back press and outside taps can close the dialog.
 */
package com.priretor.qizhi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.priretor.qizhi.R;
import com.priretor.qizhi.tool.SharedPreferencesUtil;

public class StrategySelectDialog extends Dialog implements View.OnClickListener{
    DialogCallback callback;
    public static final int grow_type=1;//成长
    public static final int balance_type=2;//平衡
    public static final int steady_type=3;//稳健
    public static final int value_type=4;//价值
    public static final int positive_type=5;//进取
    /**
     * When false, onCreate turns off both back press and outside taps, so the user can leave only
     * by choosing a style.
     */
    boolean isCancelOut=false;

    /**
     * Public and starts at grow_type; only setSelectState changes it, so reading it before any
     * click or stored preference gives 1.
     */
    public int type=grow_type; //1、成长类 2、平衡类 3、稳健类 4、价值类 5、进取类


    public StrategySelectDialog(@NonNull Context context,boolean isCancelOut) {
        super(context, R.style.activitydialog2);
        this.isCancelOut=isCancelOut;
    }

    public void setCallback(DialogCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(isCancelOut);
        setCancelable(isCancelOut);
        setContentView(R.layout.dialog_strategyselect);

        findViewById(R.id.grow_type_layout).setOnClickListener(this);
        findViewById(R.id.balance_type_layout).setOnClickListener(this);
        findViewById(R.id.steady_type_layout).setOnClickListener(this);
        findViewById(R.id.value_type_layout).setOnClickListener(this);
        findViewById(R.id.positive_type_layout).setOnClickListener(this);

        // The stored name is matched against the same five strings getType returns, so a name
        // saved from getType(type) restores the same row; an empty or unknown name leaves every
        // row unselected and type unchanged.
        String typeName =SharedPreferencesUtil.getInvestType(getContext());
        if (!TextUtils.isEmpty(typeName)){
            if (typeName.equals("成长")){
                setSelectState(findViewById(R.id.grow_type_layout));
            }else if (typeName.equals("平衡")){
                setSelectState(findViewById(R.id.balance_type_layout));
            }else if (typeName.equals("稳健")){
                setSelectState(findViewById(R.id.steady_type_layout));
            }else if (typeName.equals("价值")){
                setSelectState(findViewById(R.id.value_type_layout));
            }else if (typeName.equals("进取")){
                setSelectState(findViewById(R.id.positive_type_layout));
            }
        }

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height= ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        dismiss();

        // Row state and type are updated before the callback, so it receives the type for the row
        // that was clicked.
        setSelectState(v);
        if (callback!=null){
            // The callback gets the row's view id and a type from 1 to 5, e.g. tapping the value
            // row sends value_type, which is 4.
            callback.callBack(v.getId(),type);
        }

    }

    /**
     * Selects exactly one of the five rows and sets type to its constant; a view that is not one
     * of the rows changes nothing.
     */
    private void setSelectState(View v){
        if (v.getId()==R.id.grow_type_layout){
            findViewById(R.id.grow_type_layout).setSelected(true);
            findViewById(R.id.balance_type_layout).setSelected(false);
            findViewById(R.id.steady_type_layout).setSelected(false);
            findViewById(R.id.value_type_layout).setSelected(false);
            findViewById(R.id.positive_type_layout).setSelected(false);
            type=grow_type;
        }else if (v.getId()==R.id.balance_type_layout){
            findViewById(R.id.grow_type_layout).setSelected(false);
            findViewById(R.id.balance_type_layout).setSelected(true);
            findViewById(R.id.steady_type_layout).setSelected(false);
            findViewById(R.id.value_type_layout).setSelected(false);
            findViewById(R.id.positive_type_layout).setSelected(false);
            type=balance_type;
        }else if (v.getId()==R.id.steady_type_layout){
            findViewById(R.id.grow_type_layout).setSelected(false);
            findViewById(R.id.balance_type_layout).setSelected(false);
            findViewById(R.id.steady_type_layout).setSelected(true);
            findViewById(R.id.value_type_layout).setSelected(false);
            findViewById(R.id.positive_type_layout).setSelected(false);
            type=steady_type;
        }else if (v.getId()==R.id.value_type_layout){
            findViewById(R.id.grow_type_layout).setSelected(false);
            findViewById(R.id.balance_type_layout).setSelected(false);
            findViewById(R.id.steady_type_layout).setSelected(false);
            findViewById(R.id.value_type_layout).setSelected(true);
            findViewById(R.id.positive_type_layout).setSelected(false);
            type=value_type;
        }else if (v.getId()==R.id.positive_type_layout){
            findViewById(R.id.grow_type_layout).setSelected(false);
            findViewById(R.id.balance_type_layout).setSelected(false);
            findViewById(R.id.steady_type_layout).setSelected(false);
            findViewById(R.id.value_type_layout).setSelected(false);
            findViewById(R.id.positive_type_layout).setSelected(true);
            type=positive_type;
        }
    }

    public static String getType(int type){
        // A value outside 1 to 5 falls through the switch and returns the growth name, the same
        // result as 1.
        String typeName="成长";
        switch (type){
            case grow_type:
                typeName="成长";
                break;
            case balance_type:
                typeName="平衡";
                break;
            case steady_type:
                typeName="稳健";
                break;
            case value_type:
                typeName="价值";
                break;
            case positive_type:
                typeName="进取";
                break;
        }
        return typeName;
    }
}
