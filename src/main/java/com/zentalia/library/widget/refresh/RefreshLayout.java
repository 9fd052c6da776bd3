package com.zentalia.library.widget.refresh;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Pull-to-refresh container around one scrolling child. Pulling the child down past the
 * threshold shows the spinner, turns {@link #isRefreshing()} on and tells every listener added
 * with {@link #addOnPullListener}; {@code setRefreshing(false)} ends it. {@code setRefreshing(true)}
 * from code shows the spinner without telling the listeners.
 */
public class RefreshLayout extends SwipeRefreshLayout {

    private final List<OnRefreshListener> mPullListeners = new ArrayList<>();

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                for (OnRefreshListener listener : new ArrayList<>(mPullListeners)) {
                    listener.onRefreshing(RefreshLayout.this);
                }
            }
        });
    }

    public void addOnPullListener(OnRefreshListener listener) {
        if (listener != null && !mPullListeners.contains(listener)) {
            mPullListeners.add(listener);
        }
    }

    public void removeOnPullListener(OnRefreshListener listener) {
        mPullListeners.remove(listener);
    }

    /** The colour of the refresh indicator, to stand out from the list's background. */
    public void setTextColor(@ColorInt int color) {
        setColorSchemeColors(color);
    }

    public interface OnRefreshListener {
        void onRefreshing(RefreshLayout refreshLayout);
    }
}
