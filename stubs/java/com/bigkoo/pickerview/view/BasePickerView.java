// Stand-in for Android-PickerView's com.bigkoo.pickerview.view.BasePickerView (library not served by any registry).
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

/**
 * A picker panel, built in code: the custom layout (setLayoutRes), or else a bar with 取消 and
 * 确定, above a row of wheels. Shown in a dialog (isDialog) or laid over the decor view, where
 * a tap on the dimmed outside or the back key closes it when outSideCancelable.
 */
public abstract class BasePickerView {

    protected final PickerOptions mPickerOptions;
    protected final Context context;
    /** The panel: header and wheels. */
    protected final LinearLayout contentContainer;
    /** The row the subclass puts its wheels in. */
    protected final LinearLayout wheelsLayout;
    private final FrameLayout rootView;
    private Dialog mDialog;

    protected BasePickerView(PickerOptions options) {
        mPickerOptions = options;
        context = options.context;
        float density = context.getResources().getDisplayMetrics().density;
        rootView = new FrameLayout(context);
        contentContainer = new LinearLayout(context);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        contentContainer.setBackgroundColor(options.bgColor);
        contentContainer.setClickable(true);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        rootView.addView(contentContainer, params);

        if (options.layoutRes != 0) {
            View custom = LayoutInflater.from(context).inflate(options.layoutRes, contentContainer, false);
            contentContainer.addView(custom);
            if (options.customListener != null) {
                options.customListener.customLayout(custom);
            }
        } else {
            contentContainer.addView(createTitleBar(density));
        }
        wheelsLayout = new LinearLayout(context);
        wheelsLayout.setOrientation(LinearLayout.HORIZONTAL);
        wheelsLayout.setBackgroundColor(options.bgColor);
        contentContainer.addView(wheelsLayout, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        if (options.isDialog) {
            int margin = (int) (30 * density);
            params.leftMargin = margin;
            params.rightMargin = margin;
            mDialog = new Dialog(context);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(rootView);
            mDialog.setCancelable(options.outSideCancelable);
            mDialog.setCanceledOnTouchOutside(options.outSideCancelable);
            Window window = mDialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        } else {
            rootView.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            rootView.setBackgroundColor(0x60000000);
            rootView.setFocusable(true);
            rootView.setFocusableInTouchMode(true);
            if (options.outSideCancelable) {
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }
            rootView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                            && mPickerOptions.outSideCancelable && isShowing()) {
                        dismiss();
                        return true;
                    }
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
        }
    }

    private View createTitleBar(float density) {
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setBackgroundColor(mPickerOptions.titleBgColor);
        int pad = (int) (12 * density);
        TextView cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setTextColor(mPickerOptions.cancelColor);
        cancel.setPadding(pad, pad, pad, pad);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView submit = new TextView(context);
        submit.setText("确定");
        submit.setTextColor(mPickerOptions.submitColor);
        submit.setPadding(pad, pad, pad, pad);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnData(v);
                dismiss();
            }
        });
        bar.addView(cancel);
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(submit);
        return bar;
    }

    /** A wheel styled from the options, already added to the wheel row. */
    WheelColumn addWheel(int textXOffset) {
        WheelColumn wheel = new WheelColumn(context);
        wheel.setStyle(mPickerOptions.textSizeContent * context.getResources().getDisplayMetrics().density,
                mPickerOptions.lineSpacingMultiplier, mPickerOptions.textColorCenter, mPickerOptions.textColorOut,
                mPickerOptions.dividerColor, mPickerOptions.cyclic, textXOffset);
        wheelsLayout.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }

    /** Hands the current choice to the select listener; v is the button that asked, or null. */
    protected abstract void returnData(View v);

    private ViewGroup decorView() {
        if (mPickerOptions.decorView != null) {
            return mPickerOptions.decorView;
        }
        Context c = context;
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return (ViewGroup) ((Activity) c).getWindow().getDecorView();
    }

    /**
     * The panel appears at once, with no slide-in animation. The library plays an in animation
     * when it adds the panel over the decor view.
     */
    public void show() {
        if (mDialog != null) {
            mDialog.show();
        } else if (!isShowing()) {
            decorView().addView(rootView);
            rootView.requestFocus();
        }
    }

    /**
     * The panel is removed at once. The library first runs its out animation and only then takes
     * the panel off the decor view, so isShowing can still be true just after its dismiss().
     */
    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    public boolean isShowing() {
        return mDialog != null ? mDialog.isShowing() : rootView.getParent() != null;
    }

    /** The dialog the picker shows in, or null when it lays over the decor view. */
    public Dialog getDialog() {
        return mDialog;
    }

    /** The panel (header and wheels); in a dialog it sits in a FrameLayout, at the bottom. */
    public ViewGroup getDialogContainerLayout() {
        return contentContainer;
    }
}
