package com.zentalia.library.widget.navigation;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

/**
 * Shows one fragment per bottom-navigation item in a container: the selected item's fragment is
 * added (once, from {@link #getFragment}) or shown, and the others this adapter added are hidden,
 * so they keep their state and get {@code onHiddenChanged}. The selected item survives a saved
 * instance state; the fragments themselves are restored by the FragmentManager and found again
 * by their tags.
 */
public abstract class NavigationViewFragmentAdapter {

    private static final String KEY_CURRENT_ITEM = "NavigationViewFragmentAdapter:currentItemId";
    private static final String TAG_PREFIX = "NavigationViewFragmentAdapter:";

    private final FragmentManager mFragmentManager;
    private final int mContainerId;
    private int mCurrentItemId;

    public NavigationViewFragmentAdapter(@NonNull FragmentManager fragmentManager, @IdRes int containerId,
                                         @IdRes int initialItemId, @Nullable Bundle savedInstanceState) {
        mFragmentManager = fragmentManager;
        mContainerId = containerId;
        mCurrentItemId = savedInstanceState != null
                ? savedInstanceState.getInt(KEY_CURRENT_ITEM, initialItemId) : initialItemId;
    }

    /** The fragment of this menu item; asked once per item and fragment manager. */
    @NonNull
    public abstract Fragment getFragment(int itemId);

    /** Follows the view's selection from now on, starting with the current item. */
    public void attachTo(@NonNull BottomNavigationView navigationView) {
        navigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                showFragment(item.getItemId());
                return true;
            }
        });
        navigationView.setOnNavigationItemReselectedListener(new BottomNavigationView.OnNavigationItemReselectedListener() {
            @Override
            public void onNavigationItemReselected(@NonNull MenuItem item) {
                // already shown
            }
        });
        int itemId = mCurrentItemId;
        if (navigationView.getMenu().findItem(itemId) != null) {
            navigationView.setSelectedItemId(itemId);
        }
        showFragment(itemId);
    }

    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putInt(KEY_CURRENT_ITEM, mCurrentItemId);
    }

    public int getCurrentItemId() {
        return mCurrentItemId;
    }

    private void showFragment(int itemId) {
        mCurrentItemId = itemId;
        String tag = TAG_PREFIX + itemId;
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        Fragment target = mFragmentManager.findFragmentByTag(tag);
        for (Fragment fragment : mFragmentManager.getFragments()) {
            if (fragment != null && fragment != target && fragment.getTag() != null
                    && fragment.getTag().startsWith(TAG_PREFIX) && !fragment.isHidden()) {
                transaction.hide(fragment);
            }
        }
        if (target == null) {
            target = getFragment(itemId);
            if (target.isAdded()) {
                transaction.show(target);
            } else {
                transaction.add(mContainerId, target, tag);
            }
        } else if (target.isHidden()) {
            transaction.show(target);
        }
        transaction.commitNowAllowingStateLoss();
    }
}
