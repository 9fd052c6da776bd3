/*
 * Installs an optional toolbar as the support action bar, hides its built-in title so the bound
 * tvTitle view shows the title instead, and turns the home item into a back press. Subclasses opt
 * into a back icon by overriding isBack. Each title and divider setter silently does nothing when
 * its view is absent from the layout.
 */
package com.zentalia.futures.base;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.zentalia.futures.R;
import com.zentalia.library.presenter.BasePresenter;

public abstract class BaseToolbarActivity<P extends BasePresenter> extends BaseActivity<P> {
    @Nullable @BindView(R.id.appbar_layout) protected AppBarLayout appbar;
    @Nullable @BindView(R.id.toolbar) protected Toolbar toolbar;
    @Nullable @BindView(R.id.tv_title) protected TextView tvTitle;
    @Nullable @BindView(R.id.view_toolbar_line) protected View viewToolbarLine;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Toolbar setup happens only after super.onCreate returns, and only if toolbar is already
        // non-null at that point.
        if (toolbar != null) {
            initToolBar();
        }
    }

    protected boolean isBack() {
        return false;
    }

    private void initToolBar() {
        // Both views are needed: the toolbar becomes the action bar and appbar receives the
        // elevation.
        if (toolbar == null || appbar == null) {
            return;
        }
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);

            if (isBack()) {
                toolbar.setNavigationIcon(R.drawable.public_back);
            }
        }
        // View.setElevation exists only from API 21, so older devices get no elevation; the value
        // is in pixels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            appbar.setElevation(10.6f);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // When the toolbar is the support action bar, taps on its navigation icon arrive here as
        // android.R.id.home.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void setTitle(String title) {
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    public void setTitle(SpannableStringBuilder title) {
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    /**
     * Overrides Activity.setTitle(int), so resource titles land in tvTitle. An argument typed only
     * as CharSequence still resolves to Activity.setTitle(CharSequence), not to the overloads
     * above.
     */
    @Override
    public void setTitle(int resId) {
        if (tvTitle != null) {
            tvTitle.setText(resId);
        }
    }

    public void setTitleVisibility(int visibility) {
        if (tvTitle != null) {
            tvTitle.setVisibility(visibility);
        }
    }

    public void setLineVisibility(int visibility) {
        if (viewToolbarLine != null) {
            viewToolbarLine.setVisibility(visibility);
        }
    }

    public Toolbar getToolbar() {
        return toolbar;
    }
}
