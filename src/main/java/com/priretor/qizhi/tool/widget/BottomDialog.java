/*
 * Builds a vertical column of buttons in code: one per item, up to two, each with a fixed id, plus
 * a closing button with no id. Every button routes to onClick, which either dismisses the dialog
 * or hands the id to the listener. Picking an item doesn't close the dialog, so the listener must
 * dismiss it.
 */
package com.priretor.qizhi.tool.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.priretor.qizhi.R;

/**
 * A sheet at the bottom of the screen with two choices (R.id.top_btn, R.id.bottom_btn) and 取消;
 * a tapped choice goes to the DialogOnClick by its id.
 */
public class BottomDialog extends Dialog implements View.OnClickListener {

    private DialogOnClick dialogOnClick;

    public BottomDialog(Context context, String[] items) {
        super(context);
        // The no-title feature has to be requested before setContentView; the platform rejects it
        // afterwards.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int[] ids = {R.id.top_btn, R.id.bottom_btn};
        // Items past the second are dropped; a single item gives a single choice button.
        for (int i = 0; i < items.length && i < ids.length; i++) {
            addButton(layout, ids[i], items[i]);
        }
        // NO_ID marks this button so onClick can tell it from the choices.
        addButton(layout, View.NO_ID, "取消");
        setContentView(layout);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Set after setContentView so the sheet spans the screen width at its content's height.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void addButton(LinearLayout layout, int id, String text) {
        Button button = new Button(getContext());
        button.setId(id);
        button.setText(text);
        button.setOnClickListener(this);
        layout.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setDialogOnClick(DialogOnClick dialogOnClick) {
        this.dialogOnClick = dialogOnClick;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, any button just closes the sheet.
        if (v.getId() == View.NO_ID || dialogOnClick == null) {
            dismiss();
        } else {
            dialogOnClick.dialogClick(v.getId());
        }
    }

    public interface DialogOnClick {
        void dialogClick(int id);
    }
}
