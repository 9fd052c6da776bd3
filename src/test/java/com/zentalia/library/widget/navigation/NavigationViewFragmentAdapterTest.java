/*
 * Checks NavigationViewFragmentAdapter inside a host activity that builds a bottom bar and a
 * fragment container in code. The adapter asks getFragment for a page the first time an item is
 * selected, shows that page and hides the others. It also writes its state into the saved Bundle,
 * so a recreated host shows the same item with the fragment the FragmentManager brought back.
 */
package com.zentalia.library.widget.navigation;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentalia.futures.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NavigationViewFragmentAdapterTest {

    /**
     * View id set on the container in code; the adapter receives the same id as the place to put
     * its fragments.
     */
    static final int CONTAINER = 0x0f000001;
    /**
     * Menu item ids in bar order, so position 2 is id 13; the first is the adapter's default item.
     */
    static final int[] ITEMS = {11, 12, 13};

    public static class Page extends Fragment {
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new TextView(inflater.getContext());
        }
    }

    /** Hosts the bottom bar and the container as MainActivity does, with three items. */
    public static class Host extends FragmentActivity {
        BottomNavigationViewEx navigation;
        NavigationViewFragmentAdapter adapter;
        final List<Integer> created = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate and before any view is built here, so those
            // views use it.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            FrameLayout container = new FrameLayout(this);
            container.setId(CONTAINER);
            // Height 0 with weight 1 lets the container take all the space above the bar.
            root.addView(container, new LinearLayout.LayoutParams(-1, 0, 1));
            navigation = new BottomNavigationViewEx(this);
            for (int i = 0; i < ITEMS.length; i++) {
                navigation.getMenu().add(0, ITEMS[i], i, "tab" + i);
            }
            root.addView(navigation);
            setContentView(root);
            // savedInstanceState is handed to the adapter so a recreated host can pick up its
            // earlier state.
            adapter = new NavigationViewFragmentAdapter(getSupportFragmentManager(), CONTAINER, ITEMS[0], savedInstanceState) {
                @NonNull
                @Override
                public Fragment getFragment(int itemId) {
                    // Records each item id a page was built for, so tests can count creations.
                    created.add(itemId);
                    return new Page();
                }
            };
            adapter.attachTo(navigation);
        }

        @Override
        protected void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            // The adapter's state goes into the same Bundle the activity saves, which setup(state)
            // later hands back to onCreate.
            adapter.onSaveInstanceState(outState);
        }

        Fragment shown() {
            Fragment visible = null;
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (!fragment.isHidden()) {
                    // More than one visible fragment fails the test.
                    assertTrue("one fragment shown", visible == null);
                    visible = fragment;
                }
            }
            return visible;
        }
    }

    @Test
    public void showsTheSelectedItemsFragmentAndKeepsItAcrossSavedState() {
        ActivityController<Host> controller = Robolectric.buildActivity(Host.class).setup();
        Host host = controller.get();
        Fragment first = host.shown();
        assertEquals(0, host.navigation.getCurrentItem());

        host.navigation.setCurrentItem(2);
        Fragment third = host.shown();
        assertFalse(third == first);
        assertTrue(first.isHidden());
        assertEquals(2, host.navigation.getCurrentItem());

        host.navigation.setCurrentItem(0);
        assertTrue(host.shown() == first);
        host.navigation.setCurrentItem(2);
        assertTrue(host.shown() == third);
        // Only items 0 and 2 were ever selected, and reselecting them reused the existing pages.
        assertEquals(2, host.created.size());

        String thirdTag = third.getTag();
        Bundle state = new Bundle();
        // Saves state, destroys the host and builds a new one from that Bundle, as a configuration
        // change would.
        controller.saveInstanceState(state).pause().stop().destroy();
        Host restored = Robolectric.buildActivity(Host.class).setup(state).get();
        assertEquals(2, restored.navigation.getCurrentItem());
        assertEquals(thirdTag, restored.shown().getTag());
        // The restored host created no pages: the shown fragment, matched by its tag, came back
        // from the FragmentManager.
        assertTrue(restored.created.isEmpty());
    }
}
