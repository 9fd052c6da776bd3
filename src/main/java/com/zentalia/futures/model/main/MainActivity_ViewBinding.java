/*
 * Finds the bottom navigation bar in the activity's decor view and stores it in the activity's
 * field; unbind clears it and may run only once.
 */
package com.zentalia.futures.model.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentalia.futures.R;
import com.zentalia.library.widget.navigation.BottomNavigationViewEx;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.viewBottomNavigation = Utils.findRequiredViewAsType(source, R.id.view_bottom_navigation, "field 'viewBottomNavigation'", BottomNavigationViewEx.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws, because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewBottomNavigation = null;
  }
}
