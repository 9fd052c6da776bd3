/*
 * Caches views found under one root view by id, so repeated lookups search the hierarchy only once
 * per id.
 */
package com.talrevel.stock.live.common;

import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewFinder {
    private final SparseArray<View> mViews;
    private final View rootView;

    public ViewFinder(View view) {
        rootView = view;
        mViews = new SparseArray<>();
    }

    public <T extends View> T getView(int id) {
        View view = mViews.get(id);
        // An id that is not found stores null, so it is searched again on the next call.
        if (view == null) {
            view = rootView.findViewById(id);
            mViews.put(id, view);
        }
        // Unchecked cast: a wrong type argument fails with ClassCastException at the caller.
        return (T) view;
    }

    public TextView getTextView(int id) {
        return getView(id);
    }

    public ImageView getImageView(int id) {
        return getView(id);
    }

    public EditText getEditText(int id) {
        return getView(id);
    }
}
