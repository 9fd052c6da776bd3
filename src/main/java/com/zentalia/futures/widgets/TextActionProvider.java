/*
 * Supplies a toolbar menu item's custom action view: a rounded text label inside a rounded frame,
 * with taps on the whole view forwarded to an optional listener. The view fields are set only when
 * onCreateActionView runs, so the setters and getters depend on that call having happened first.
 */
package com.zentalia.futures.widgets;

import android.content.Context;
import android.support.annotation.StringRes;
import android.support.v4.view.ActionProvider;
import android.view.LayoutInflater;
import android.view.View;

import com.zentalia.futures.R;
import com.zentalia.library.widget.round.RoundFrameLayout;
import com.zentalia.library.widget.round.RoundTextView;

public class TextActionProvider extends ActionProvider {

    private RoundTextView tvActiconText;
    private RoundFrameLayout flSubscribe;

    public interface OnClickMeniListener {
        void clickMenu();
    }

    private OnClickMeniListener mOnClickMeniListener;

    public TextActionProvider(Context context) {
        super(context);

    }

    @Override
    public View onCreateActionView() {
        // Inflated with no parent; the menu system attaches the returned view.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_acticon_text, null, false);
        tvActiconText = (RoundTextView) view.findViewById(R.id.tvSubscribe);
        flSubscribe = (RoundFrameLayout) view.findViewById(R.id.flSubscribe);
        // The listener is read at click time, so it can be registered before or after the view
        // exists.
        view.setOnClickListener((v) -> {
            if (mOnClickMeniListener != null) {
                mOnClickMeniListener.clickMenu();
            }
        });
        return view;
    }

    public void setOnClickMeniListener(OnClickMeniListener mOnClickMeniListener) {
        this.mOnClickMeniListener = mOnClickMeniListener;
    }

    /**
     * Returns null until onCreateActionView has run.
     */
    public RoundFrameLayout getFlSubscribe() {
        return flSubscribe;
    }

    /**
     * Calls made before the view is created are dropped silently, not queued.
     */
    public void setText(@StringRes int resid) {
        if (tvActiconText != null) {
            tvActiconText.setText(resid);
        }
    }

    public void setText(CharSequence text) {
        if (tvActiconText != null) {
            tvActiconText.setText(text);
        }
    }

    public void setTextAppearence(int textAppearence) {
        if (tvActiconText != null) {
            tvActiconText.setTextAppearance(textAppearence);
        }
    }

    public RoundTextView getTvActiconText(){
        return tvActiconText;
    }
}
