/*
 * Supplies a menu action view with a text label and forwards its clicks to a listener.
 * onCreateActionView builds the view and stores the label, which both setText overloads then write
 * to, so they need the view created first.
 */
package com.zentalia.futures.widgets;

import android.content.Context;
import android.support.annotation.StringRes;
import android.support.v4.view.ActionProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentalia.futures.R;

public class GrayTextActionProvider extends ActionProvider {
    private TextView tvActiconText;

    public GrayTextActionProvider(Context context) {
        super(context);
    }

    @Override
    public View onCreateActionView() {
        // Width and height both use the default action bar height, giving a square view.
        int side = getContext().getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(side, side);
        // With no parent given, the inflated root gets no layout params, so they are set by hand
        // below.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_acticon_gray_text, null, false);
        rootView.setLayoutParams(layoutParams);
        tvActiconText = (TextView) rootView.findViewById(R.id.tv_acticon_text);
        rootView.setOnClickListener(v -> {
            // Checked at click time, so the listener may be set before or after the view exists.
            if (mOnClickMeniListener != null) {
                mOnClickMeniListener.clickMenu();
            }
        });
        return rootView;
    }

    private OnClickMeniListener mOnClickMeniListener;

    public void setOnClickMeniListener(OnClickMeniListener onClickMeniListener) {
        mOnClickMeniListener = onClickMeniListener;
    }

    public interface OnClickMeniListener {
        void clickMenu();
    }

    public void setText(@StringRes int textId) {
        tvActiconText.setText(textId);
    }

    public void setText(CharSequence text) {
        tvActiconText.setText(text);
    }
}
