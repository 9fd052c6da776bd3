/*
 * Looks up the views of a SpotGoodsDetailActivity layout with Butter Knife's helpers and assigns
 * them to its @BindView fields. Clicks on five views, the two title arrows, their two frames and
 * the futures block, all go to onViewClicked through debouncing listeners. The base refresh
 * binding runs first in the constructor and last in unbind. unbind nulls each field and detaches
 * each listener, and a second call throws.
 */
package com.zentalia.futures.model.market.activity;

import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norsatra.base.view.SpotGoodsIndexView;
import com.norsatra.base.view.SpotGoodsTimeImageView;
import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseRefreshActivity_ViewBinding;
import com.zentalia.futures.widgets.AutofitViewPager;

public class SpotGoodsDetailActivity_ViewBinding extends BaseRefreshActivity_ViewBinding {
	/**
	 * Null after unbind, which marks the bindings as cleared.
	 */
	private SpotGoodsDetailActivity target;

	/**
	 * These views are kept apart from the activity's fields so unbind can remove their listeners.
	 */
	private View ivTitleLeftView;
	private View ivTitleRightView;
	private View clSpotgoodsView;
	private View flTitleRightView;
	private View flTitleLeftView;

	@UiThread
	public SpotGoodsDetailActivity_ViewBinding(SpotGoodsDetailActivity target) {
		// Binds against the window's decor view, so each id is searched across the whole activity
		// window.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public SpotGoodsDetailActivity_ViewBinding(final SpotGoodsDetailActivity target, View source) {
		// The base refresh binding handles its own views before these fields are filled.
		super(target, source);

		this.target = target;

		View view;
		// Needs both a field and a click handler, so the view is found once, then cast and kept.
		view = Utils.findRequiredView(source, R.id.ivTitleLeft, "field 'ivTitleLeft' and method 'onViewClicked'");
		target.ivTitleLeft = Utils.castView(view, R.id.ivTitleLeft, "field 'ivTitleLeft'", ImageView.class);
		ivTitleLeftView = view;
		// Repeat clicks are ignored until the listener re-enables itself, so a double tap switches
		// contract once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.ivTitleRight, "field 'ivTitleRight' and method 'onViewClicked'");
		target.ivTitleRight = Utils.castView(view, R.id.ivTitleRight, "field 'ivTitleRight'", ImageView.class);
		ivTitleRightView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		// Throws if the id is absent or the view is of a different type; the quoted field name
		// goes into that error message.
		target.tvSpotGoods = Utils.findRequiredViewAsType(source, R.id.tvSpotGoods, "field 'tvSpotGoods'", TextView.class);
		target.tvBasis = Utils.findRequiredViewAsType(source, R.id.tvBasis, "field 'tvBasis'", TextView.class);
		target.tvBasisRate = Utils.findRequiredViewAsType(source, R.id.tvBasisRate, "field 'tvBasisRate'", TextView.class);
		target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
		target.spotGoodsViewPager = Utils.findRequiredViewAsType(source, R.id.spotGoodsViewPager, "field 'spotGoodsViewPager'", AutofitViewPager.class);
		view = Utils.findRequiredView(source, R.id.clSpotgoods, "field 'clSpotgoods' and method 'onViewClicked'");
		target.clSpotgoods = Utils.castView(view, R.id.clSpotgoods, "field 'clSpotgoods'", ConstraintLayout.class);
		clSpotgoodsView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		target.tabLayoutSpotgood = Utils.findRequiredViewAsType(source, R.id.tab_layout_chart_spotgood, "field 'tabLayoutSpotgood'", TabLayout.class);
		target.tvSpotGoodsPrice = Utils.findRequiredViewAsType(source, R.id.tvSpotGoodsPrice, "field 'tvSpotGoodsPrice'", TextView.class);
		target.tvSpotGoodsUpdown = Utils.findRequiredViewAsType(source, R.id.tvSpotGoodsUpdown, "field 'tvSpotGoodsUpdown'", TextView.class);
		target.tvSpotGoodsUpdownRate = Utils.findRequiredViewAsType(source, R.id.tvSpotGoodsUpdownRate, "field 'tvSpotGoodsUpdownRate'", TextView.class);
		target.timeImageView = Utils.findRequiredViewAsType(source, R.id.spotGoodsTimeImageView, "field 'timeImageView'", SpotGoodsTimeImageView.class);
		target.indexView = Utils.findRequiredViewAsType(source, R.id.spotGoodsIndexView, "field 'indexView'", SpotGoodsIndexView.class);
		// Bound as a plain View, so no type check or cast is needed.
		target.line3 = Utils.findRequiredView(source, R.id.line3, "field 'line3'");
		// The activity has no field for the frames, only a click handler, so they are found but
		// not cast or assigned.
		view = Utils.findRequiredView(source, R.id.flTitleRight, "method 'onViewClicked'");
		flTitleRightView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.flTitleLeft, "method 'onViewClicked'");
		flTitleLeftView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
	}

	@Override
	public void unbind() {
		SpotGoodsDetailActivity target = this.target;
		// A second unbind fails here instead of touching fields that are already null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.ivTitleLeft = null;
		target.ivTitleRight = null;
		target.tvSpotGoods = null;
		target.tvBasis = null;
		target.tvBasisRate = null;
		target.tabLayout = null;
		target.spotGoodsViewPager = null;
		target.clSpotgoods = null;
		target.tabLayoutSpotgood = null;
		target.tvSpotGoodsPrice = null;
		target.tvSpotGoodsUpdown = null;
		target.tvSpotGoodsUpdownRate = null;
		target.timeImageView = null;
		target.indexView = null;
		target.line3 = null;

		// Listeners are detached so the views no longer reference the activity through the
		// anonymous classes.
		ivTitleLeftView.setOnClickListener(null);
		ivTitleLeftView = null;
		ivTitleRightView.setOnClickListener(null);
		ivTitleRightView = null;
		clSpotgoodsView.setOnClickListener(null);
		clSpotgoodsView = null;
		flTitleRightView.setOnClickListener(null);
		flTitleRightView = null;
		flTitleLeftView.setOnClickListener(null);
		flTitleLeftView = null;

		// The base binding is cleared after this class's own fields and listeners.
		super.unbind();
	}
}
