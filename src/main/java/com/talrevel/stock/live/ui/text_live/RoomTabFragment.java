/*
 * Defers building a tab's real content until the tab first becomes current. onCreateView returns
 * only a placeholder container, and attachTabData must store a non-zero layout id before the tab
 * is shown. On each onCurrent call while nothing is loaded, loadRealLayout replaces the
 * container's children with that layout. On success the loaded flag is set and the subclass's
 * onInit runs exactly once.
 */
package com.talrevel.stock.live.ui.text_live;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrevel.stock.live.R;
import com.talrevel.stock.live.common.fragment.TabFragment;

public abstract class RoomTabFragment extends TabFragment {
	
	private boolean loaded = false;
	protected boolean inited() {
		return loaded;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.main_tab_fragment_container, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	private int layoutId;
	public void attachTabData(int id) {
		layoutId = id;
	}

	@Override
	public void onCurrent() {
		super.onCurrent();
		// A zero layout id or a fragment without a view makes loading fail quietly, so it is
		// retried on the next onCurrent.
		if (!loaded)
			if (loadRealLayout()) {
				loaded = true;
				onInit();
			}
	}
	
	protected abstract void onInit();
	
	private boolean loadRealLayout() {
		if (layoutId == 0)
			return false;
		ViewGroup root = (ViewGroup) getView();
		if (root != null) {
			root.removeAllViewsInLayout();
			View.inflate(root.getContext(), layoutId, root);
		}
		return root != null;
	}
}
