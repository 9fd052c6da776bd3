/*
 * Collects a four-digit code using a transparent number field laid over four bordered cells, each
 * showing one digit. The field holds the real text and the cells only mirror it. Every text change
 * goes through onCodeChanged, which redraws the cells. It then compares the new length with the
 * previous one to decide which listener callback, if any, to fire.
 */
package com.zentalia.futures.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 4 位短信验证码输入框：一个透明的数字输入框叠在 4 个格子上，每个格子显示一位。
 * 输满 4 位时回调 inputComplete(验证码)；每删掉一位回调 deleteContent(删完后是否为空)。
 */
public class SecurityCodeView extends FrameLayout {

    public static final int CODE_LENGTH = 4;

    public interface InputCompleteListener {
        void inputComplete(String code);

        void deleteContent(boolean isEmpty);
    }

    private final EditText editText;
    private final TextView[] cells = new TextView[CODE_LENGTH];
    private InputCompleteListener inputCompleteListener;
    /**
     * The text length after the previous change, used to tell deleting from typing.
     */
    private int lastLength;

    public SecurityCodeView(Context context) {
        this(context, null);
    }

    public SecurityCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SecurityCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < CODE_LENGTH; i++) {
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            GradientDrawable border = new GradientDrawable();
            // A stroke one dp wide, truncated to whole pixels.
            border.setStroke((int) density, Color.GRAY);
            border.setCornerRadius(4 * density);
            cell.setBackground(border);
            // Zero width with weight 1 shares the row equally among the four cells.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, (int) (48 * density), 1);
            int margin = (int) (6 * density);
            lp.setMargins(margin, 0, margin, 0);
            row.addView(cell, lp);
            cells[i] = cell;
        }
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The length filter caps the text at four characters, so each cell maps to exactly one
        // position.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        editText.setBackground(null);
        editText.setCursorVisible(false);
        // Transparent text, a hidden cursor and no long click keep the field invisible while it
        // still takes focus and key input.
        editText.setTextColor(Color.TRANSPARENT);
        editText.setLongClickable(false);
        // Added after the row so it lies on top and receives the touches that open the keyboard.
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                onCodeChanged(s.toString());
            }
        });
    }

    private void onCodeChanged(String code) {
        for (int i = 0; i < CODE_LENGTH; i++) {
            cells[i].setText(i < code.length() ? String.valueOf(code.charAt(i)) : "");
        }
        int length = code.length();
        int previous = lastLength;
        // Stored before the listener check, so changes made while no listener is set still keep
        // later comparisons correct.
        lastLength = length;
        if (inputCompleteListener == null) {
            return;
        }
        // Any shrink, even by several digits at once, gives a single deleteContent call saying
        // whether the field is now empty.
        if (length < previous) {
            inputCompleteListener.deleteContent(length == 0);
        } else if (length == CODE_LENGTH && previous < CODE_LENGTH) {
            inputCompleteListener.inputComplete(code);
        }
    }

    public void setInputCompleteListener(InputCompleteListener inputCompleteListener) {
        this.inputCompleteListener = inputCompleteListener;
    }

    /**
     * 输入框取得焦点并弹出软键盘。
     */
    public void getRequestFocus() {
        // The focusable flags are set before requestFocus, which fails on a view that cannot take
        // focus.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_IMPLICIT makes a non-forced request for the keyboard, which the system may
            // decline.
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
