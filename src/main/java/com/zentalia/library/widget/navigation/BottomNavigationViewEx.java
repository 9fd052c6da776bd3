package com.zentalia.library.widget.navigation;

import android.content.Context;
import android.support.design.bottomnavigation.LabelVisibilityMode;
import android.support.design.widget.BottomNavigationView;
import android.util.AttributeSet;
import android.view.Menu;

import com.zentalia.futures.R;

/**
 * The design library's BottomNavigationView with switches for its animations and with the
 * selection read and set by item index.
 */
public class BottomNavigationViewEx extends BottomNavigationView {

    public BottomNavigationViewEx(Context context) {
        super(context);
    }

    public BottomNavigationViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomNavigationViewEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Off: the selected item's label keeps the size of the others (no scaling on selection). */
    public void enableAnimation(boolean enable) {
        setItemTextAppearanceInactive(R.style.LibW_BottomNavigationText);
        setItemTextAppearanceActive(enable ? R.style.LibW_BottomNavigationText_Active : R.style.LibW_BottomNavigationText);
    }

    /** Off: every item shows its label, not only the selected one. */
    public void enableShiftingMode(boolean enable) {
        setLabelVisibilityMode(enable ? LabelVisibilityMode.LABEL_VISIBILITY_SELECTED
                : LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
    }

    /** Off: the selected item's icon and label do not slide sideways. */
    public void enableItemShiftingMode(boolean enable) {
        setItemHorizontalTranslationEnabled(enable);
    }

    /** Selects the item at this index of the menu, as a tap on it would. */
    public void setCurrentItem(int index) {
        Menu menu = getMenu();
        if (index >= 0 && index < menu.size()) {
            setSelectedItemId(menu.getItem(index).getItemId());
        }
    }

    /** The index in the menu of the selected item, or -1. */
    public int getCurrentItem() {
        Menu menu = getMenu();
        int selected = getSelectedItemId();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getItemId() == selected) {
                return i;
            }
        }
        return -1;
    }
}
