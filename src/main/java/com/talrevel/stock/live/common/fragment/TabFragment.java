package com.talrevel.stock.live.common.fragment;

import android.os.Bundle;

/**
 * A page of a tab pager: told when it becomes the current page, when it is left, when the pager
 * scrolls while it is current and when its tab is tapped again.
 */
public abstract class TabFragment extends TFragment {

    public interface State {
        boolean isCurrent(TabFragment fragment);
    }

    private State state;

    /** A page whose view comes after its pager chose it learns here that it is the current one. */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isCurrent()) {
            onCurrent();
        }
    }

    public void setState(State state) {
        this.state = state;
    }

    protected boolean isCurrent() {
        return state != null && state.isCurrent(this);
    }

    public void onCurrent() {
    }

    public void onLeave() {
    }

    public void onCurrentScrolled() {
    }

    public void onCurrentTabClicked() {
    }
}
