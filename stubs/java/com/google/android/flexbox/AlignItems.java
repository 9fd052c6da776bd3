// Stand-in for flexbox-layout's com.google.android.flexbox.AlignItems (library not served for the support library by any registry).
package com.google.android.flexbox;

/** How an item sits across its line: at the line's top, bottom or centre, or stretched to its height. */
public final class AlignItems {

    public static final int FLEX_START = 0;
    public static final int FLEX_END = 1;
    public static final int CENTER = 2;
    public static final int STRETCH = 4;

    private AlignItems() {
    }
}
