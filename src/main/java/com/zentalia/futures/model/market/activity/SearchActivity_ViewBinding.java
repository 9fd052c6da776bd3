/*
 * Looks up the views of a SearchActivity layout by id with Butter Knife's helpers, assigns them to
 * the activity's fields, and sends clicks on the clear text view to the activity's onClick. The
 * constructor lets the base toolbar binding run first and then fills this activity's fields.
 * unbind reverses the work: it nulls every field, removes the one click listener and then lets the
 * base binding clear its own views. The held target doubles as the bound flag, so a second unbind
 * throws.
 */
package com.zentalia.futures.model.market.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseToolbarActivity_ViewBinding;
import com.zentalia.library.widget.round.RoundTextView;

public class SearchActivity_ViewBinding extends BaseToolbarActivity_ViewBinding {
	/**
	 * Held until unbind, which sets it to null; a null value means the bindings were already
	 * cleared.
	 */
	private SearchActivity target;

	/**
	 * Kept apart from the activity's field so unbind can still reach the view to remove its
	 * listener after that field is nulled.
	 */
	private View tvSearchHeadClearView;

	@UiThread
	public SearchActivity_ViewBinding(SearchActivity target) {
		// Binds against the window's decor view, so each id is searched across the whole activity
		// window.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public SearchActivity_ViewBinding(final SearchActivity target, View source) {
		super(target, source);

		this.target = target;

		// findRequiredViewAsType throws if the id is absent or the view has a different type; the
		// quoted field name goes into that error message.
		target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frame_layout, "field 'frameLayout'", RelativeLayout.class);
		target.recyclerViewResult = Utils.findRequiredViewAsType(source, R.id.recycler_view_result, "field 'recyclerViewResult'", RecyclerView.class);
		target.recyclerViewHot = Utils.findRequiredViewAsType(source, R.id.recycler_view_hot, "field 'recyclerViewHot'", RecyclerView.class);
		target.recyclerViewHistory = Utils.findRequiredViewAsType(source, R.id.recycler_view_history, "field 'recyclerViewHistory'", RecyclerView.class);
		target.editSearch = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'editSearch'", EditText.class);
		target.viewHeader = Utils.findRequiredViewAsType(source, R.id.view_header, "field 'viewHeader'", RelativeLayout.class);
		target.tvSearchHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_search_head_title, "field 'tvSearchHeadTitle'", TextView.class);
		View view;
		// This view needs both a field and a click handler, so it is found once, then cast for the
		// field and kept for the listener.
		view = Utils.findRequiredView(source, R.id.tv_search_head_clear, "field 'tvSearchHeadClear' and method 'onClick'");
		target.tvSearchHeadClear = Utils.castView(view, R.id.tv_search_head_clear, "field 'tvSearchHeadClear'", TextView.class);
		tvSearchHeadClearView = view;
		// The debouncing listener ignores further clicks until it re-enables itself, so a quick
		// double tap reaches onClick once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		target.viewHistoryHot = Utils.findRequiredViewAsType(source, R.id.view_history_hot, "field 'viewHistoryHot'", LinearLayout.class);
		target.btnRightText = Utils.findRequiredViewAsType(source, R.id.btn_right_text, "field 'btnRightText'", RoundTextView.class);
	}

	@Override
	public void unbind() {
		SearchActivity target = this.target;
		// A second unbind fails here instead of touching fields that are already null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.frameLayout = null;
		target.recyclerViewResult = null;
		target.recyclerViewHot = null;
		target.recyclerViewHistory = null;
		target.editSearch = null;
		target.viewHeader = null;
		target.tvSearchHeadTitle = null;
		target.tvSearchHeadClear = null;
		target.viewHistoryHot = null;
		target.btnRightText = null;

		// Removing the listener drops the anonymous class's reference to the activity.
		tvSearchHeadClearView.setOnClickListener(null);
		tvSearchHeadClearView = null;

		// The base binding is cleared last, after this class's own fields.
		super.unbind();
	}
}
