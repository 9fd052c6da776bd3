package com.zentalia.library.widget.tips;

import android.support.constraint.ConstraintLayout;
import android.support.design.widget.CoordinatorLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentalia.futures.R;

/**
 * The TipsHelper of RxBaseActivity and RxBaseFragment. The tips (layouts tips_loading and
 * tips_empty) are laid over the target view. A plain stacking container (FrameLayout,
 * RelativeLayout, CoordinatorLayout, ConstraintLayout) gets them as its last children; any other
 * view (a list, a scroll view, a refresh layout) is put in a FrameLayout that takes its place in
 * its parent, with the tips above it. The tips do not take touches, so the content under them (a
 * pull-to-refresh list, say) keeps working.
 */
public class DefaultTipsHelper implements TipsHelper {

    private final View target;
    private ViewGroup container;
    private View loadingView;
    private View emptyView;
    private boolean showingMessage;

    public DefaultTipsHelper(View target) {
        this.target = target;
    }

    @Override
    public void showLoading(boolean firstPage) {
        hideEmpty();
        if (firstPage) {
            View loading = loadingView();
            if (loading != null) {
                loading.setVisibility(View.VISIBLE);
                loading.bringToFront();
            }
        }
    }

    @Override
    public void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showEmpty() {
        show(null);
    }

    @Override
    public void showEmpty(String message) {
        show(message);
    }

    @Override
    public void hideEmpty() {
        showingMessage = false;
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideError() {
        if (showingMessage) {
            hideEmpty();
        }
    }

    private void show(String message) {
        hideLoading();
        View empty = emptyView();
        if (empty == null) {
            return;
        }
        TextView description = empty.findViewById(R.id.description);
        description.setText(TextUtils.isEmpty(message)
                ? target.getContext().getString(R.string.tips_empty_text) : message);
        showingMessage = !TextUtils.isEmpty(message);
        empty.setVisibility(View.VISIBLE);
        empty.bringToFront();
    }

    private View loadingView() {
        if (loadingView == null) {
            loadingView = addTip(R.layout.tips_loading);
        }
        return loadingView;
    }

    private View emptyView() {
        if (emptyView == null) {
            emptyView = addTip(R.layout.tips_empty);
        }
        return emptyView;
    }

    private View addTip(int layout) {
        ViewGroup host = container();
        if (host == null) {
            return null;
        }
        View tip = LayoutInflater.from(target.getContext()).inflate(layout, host, false);
        tip.setClickable(false);
        tip.setVisibility(View.GONE);
        host.addView(tip);
        return tip;
    }

    private ViewGroup container() {
        if (container != null) {
            return container;
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        if (stacksChildren(target) || (parent == null && target instanceof ViewGroup)) {
            container = (ViewGroup) target;
            return container;
        }
        if (parent == null) {
            return null;
        }
        // The frame takes the target's place and layout params; the target fills the frame.
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        FrameLayout frame = new FrameLayout(target.getContext());
        parent.removeViewAt(index);
        frame.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        parent.addView(frame, index, params);
        container = frame;
        return container;
    }

    private static boolean stacksChildren(View view) {
        Class<?> type = view.getClass();
        return type == FrameLayout.class || type == RelativeLayout.class
                || type == CoordinatorLayout.class || type == ConstraintLayout.class;
    }
}
