/*
 * Adds a text header and a text footer to the list and drives both from touches and scrolling.
 * onTouchEvent measures the downward pull while the first row shows and grows the header by that
 * much. A release at RELEASE_DISTANCE or more starts a refresh, which lasts until
 * onDropDownComplete. Reaching the last row, or tapping the footer, calls onBottom, which starts a
 * load that lasts until onBottomComplete. showFooter sets the footer's visibility and text from
 * the style, hasMore and the no-more setting.
 */
package com.priretor.qizhi.tool.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with pull-down refresh (a header that follows the pull: pull / release / loading
 * texts, onDropDown when released far enough) and load-more at the bottom (a footer that loads when
 * tapped or scrolled to: the bottom listener runs while there is more; "no more" otherwise).
 */
public class DropDownListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Measured in raw touch pixels, not dp.
     */
    private static final int RELEASE_DISTANCE = 120;

    private final TextView header;
    private final TextView footer;
    private String headerDefaultText = "", headerPullText = "", headerReleaseText = "", headerLoadingText = "";
    private String footerDefaultText = "", footerLoadingText = "", footerNoMoreText = "";
    private OnDropDownListener onDropDownListener;
    private View.OnClickListener onBottomListener;
    private boolean dropDownStyle = true, onBottomStyle = true, hasMore = true, showFooterWhenNoMore;
    private boolean dropDownLoading, bottomLoading;
    /**
     * -1 means no pull is being tracked in the current gesture.
     */
    private float downY = -1;
    /**
     * The latest pull distance, read on release to choose between refreshing and springing back.
     */
    private int pull;

    public DropDownListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12 dp in pixels, used as the footer's vertical padding; the header starts with none, so
        // it takes little height.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setPadding(0, 0, 0, 0);
        addHeaderView(header, null, false);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(0, pad, 0, pad);
        // The footer's own click also runs onBottom, so a tap can start a load.
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBottom();
            }
        });
        addFooterView(footer, null, false);
        setOnScrollListener(this);
    }

    public void setOnDropDownListener(OnDropDownListener listener) {
        onDropDownListener = listener;
    }

    public void setOnBottomListener(View.OnClickListener listener) {
        onBottomListener = listener;
    }

    public void setDropDownStyle(boolean dropDownStyle) {
        this.dropDownStyle = dropDownStyle;
    }

    public void setOnBottomStyle(boolean onBottomStyle) {
        this.onBottomStyle = onBottomStyle;
        // Setters that call showFooter update the footer at once; the header text setters take
        // effect at the next setPull.
        showFooter();
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        showFooter();
    }

    public void setShowFooterWhenNoMore(boolean show) {
        showFooterWhenNoMore = show;
        showFooter();
    }

    public void setHeaderDefaultText(String text) {
        headerDefaultText = text;
    }

    public void setHeaderPullText(String text) {
        headerPullText = text;
    }

    public void setHeaderReleaseText(String text) {
        headerReleaseText = text;
    }

    public void setHeaderLoadingText(String text) {
        headerLoadingText = text;
    }

    public void setFooterDefaultText(String text) {
        footerDefaultText = text;
        showFooter();
    }

    public void setFooterLoadingText(String text) {
        footerLoadingText = text;
    }

    public void setFooterNoMoreText(String text) {
        footerNoMoreText = text;
        showFooter();
    }

    public void onDropDownComplete() {
        dropDownLoading = false;
        // The loading flag is cleared before setPull so the header returns to its default text and
        // zero padding.
        setPull(0);
    }

    public void onBottomComplete() {
        bottomLoading = false;
        showFooter();
    }

    private void onBottom() {
        // While a load runs, further scroll or tap triggers are dropped; the caller must call
        // onBottomComplete before the next one.
        if (!onBottomStyle || !hasMore || bottomLoading || onBottomListener == null) return;
        bottomLoading = true;
        footer.setText(footerLoadingText);
        onBottomListener.onClick(footer);
    }

    private void showFooter() {
        // With hasMore false, the footer stays only if showFooterWhenNoMore is true, and then
        // shows the no-more text.
        boolean show = onBottomStyle && (hasMore || showFooterWhenNoMore);
        footer.setVisibility(show ? VISIBLE : GONE);
        // During a load the footer keeps its loading text.
        if (!bottomLoading) footer.setText(hasMore ? footerDefaultText : footerNoMoreText);
    }

    private void setPull(int distance) {
        pull = distance;
        // Half the distance goes above the text and half below, so a pull of 150 pads the header
        // by 75 on each side.
        header.setPadding(0, distance / 2, 0, distance / 2);
        // Loading text comes first; otherwise 0 gives the default text, 120 or more the release
        // text, and anything between the pull text.
        header.setText(dropDownLoading ? headerLoadingText : distance == 0 ? headerDefaultText
                : distance >= RELEASE_DISTANCE ? headerReleaseText : headerPullText);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // During a refresh, touches aren't tracked, so the header keeps its loading height.
        if (dropDownStyle && !dropDownLoading) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Tracking starts only if the header row is in view at touch down.
                    downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // When a scroll brings the top into view mid-gesture, tracking starts and the
                    // pull is measured from that point.
                    if (downY < 0 && getFirstVisiblePosition() == 0) downY = ev.getY();
                    // Upward moves clamp at 0: with downY 100, y 250 gives 150, which passes 120,
                    // so the release text shows.
                    if (downY >= 0) setPull(Math.max(0, (int) (ev.getY() - downY)));
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    downY = -1;
                    // Without a listener, a full pull just springs back.
                    if (pull >= RELEASE_DISTANCE && onDropDownListener != null) {
                        dropDownLoading = true;
                        // Holds the header at half the release height, padding 30 on each side,
                        // while the refresh runs.
                        setPull(RELEASE_DISTANCE / 2);
                        onDropDownListener.onDropDown();
                    } else {
                        setPull(0);
                    }
                    break;
            }
        }
        // Every event still reaches ListView, so the list scrolls as usual.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // totalItemCount counts the header and footer, so at least one data row must exist before
        // reaching the end can start a load.
        if (totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            onBottom();
        }
    }

    public interface OnDropDownListener {
        void onDropDown();
    }
}
