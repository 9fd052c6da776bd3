// Stand-in for FlycoTabLayout's com.flyco.tablayout.listener.CustomTabEntity (library not served by any registry).
package com.flyco.tablayout.listener;

/** One tab: its title and its icons (drawable resource ids; 0 for none). */
public interface CustomTabEntity {

    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
