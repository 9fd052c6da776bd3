package com.talrevel.stock.live.common.fragment;

/**
 * A page of a tab pager: told when it becomes the current page, when it is left, when the pager
 * scrolls while it is current and when its tab is tapped again.
 */
public abstract class TabFragment extends TFragment {

    public interface State {
        boolean isCurrent(TabFragment fragment);
    }

    private State state;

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
