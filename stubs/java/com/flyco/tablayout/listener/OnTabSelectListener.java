// Stand-in for FlycoTabLayout's com.flyco.tablayout.listener.OnTabSelectListener (library not served by any registry).
package com.flyco.tablayout.listener;

/** Told when a tap selects another tab, or taps the tab already selected. */
public interface OnTabSelectListener {

    void onTabSelect(int position);

    void onTabReselect(int position);
}
