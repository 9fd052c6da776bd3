package com.zentalia.library.widget.recyclerview.sticky;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The pinned copy of a section header, laid over the top of a list. StickyItemDecoration shows
 * it while a section header has scrolled past the top, pushes it up as the next header arrives,
 * and tells the DataCallback which header it now stands for so its views can be filled.
 */
public class StickyHeadContainer extends FrameLayout {

    private DataCallback mDataCallback;
    private int mDataPosition = -1;

    public StickyHeadContainer(Context context) {
        this(context, null);
    }

    public StickyHeadContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickyHeadContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVisibility(INVISIBLE);
    }

    public void setDataCallback(DataCallback dataCallback) {
        mDataCallback = dataCallback;
    }

    /** Stands for the header at this data position from now on. */
    public void notifyDataChange(int dataPosition) {
        if (dataPosition != mDataPosition) {
            mDataPosition = dataPosition;
            if (mDataCallback != null) {
                mDataCallback.onDataChange(dataPosition);
            }
        }
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }
    }

    /** Moves the pinned header up by the part the next header has taken (offset <= 0). */
    public void scrollChild(int offset) {
        setTranslationY(Math.min(0, offset));
    }

    /** No header is above the top of the list: hides the pinned header. */
    public void reset() {
        mDataPosition = -1;
        setTranslationY(0);
        setVisibility(INVISIBLE);
    }

    public int getDataPosition() {
        return mDataPosition;
    }

    public interface DataCallback {
        void onDataChange(int pos);
    }
}
