/*
 * Wires CloseStrategyDialogFragment's fields and click handling to an inflated view, and undoes
 * that in unbind. The constructor looks up the text views and the confirm button by id and writes
 * them into the fragment's package-visible fields. It attaches debounced click listeners to the
 * confirm and close views that forward to onViewClicked. unbind may run only once: it nulls those
 * fields and detaches both listeners.
 */
package com.zentalia.futures.model.strategy.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentalia.futures.R;
import com.zentalia.library.widget.round.RoundTextView;

public class CloseStrategyDialogFragment_ViewBinding implements Unbinder{
	private CloseStrategyDialogFragment target;

	private View sureView;
	private View closeView;

	@UiThread
	public CloseStrategyDialogFragment_ViewBinding(final CloseStrategyDialogFragment target, View source){
		this.target=target;

		// Each required lookup fails with an exception naming the field when the id is missing
		// from the layout or has the wrong type, rather than leaving a null field.
		target.tvStrategyName=Utils.findRequiredViewAsType(source, R.id.tvStrategyName, "field 'tvStrategyName'", TextView.class);
		target.tvProfitRatio=Utils.findRequiredViewAsType(source, R.id.tvProfitRatio, "field 'tvProfitRatio'", TextView.class);
		target.tvCurrentProfit=Utils.findRequiredViewAsType(source, R.id.tvCurrentProfit, "field 'tvCurrentProfit'", TextView.class);
		target.tvCurrentLots=Utils.findRequiredViewAsType(source, R.id.tvCurrentLots, "field 'tvCurrentLots'", TextView.class);
		target.tvDesc=Utils.findRequiredViewAsType(source, R.id.tvDesc, "field 'tvDesc'", TextView.class);
		View view;
		// tvSure is both a field and a click source, so the view is looked up once, then cast and
		// stored, and kept in sureView for unbind.
		view=Utils.findRequiredView(source, R.id.tvSure, "field 'tvSure' and method 'onViewClicked'");
		target.tvSure=Utils.castView(view, R.id.tvSure, "field 'tvSure'", RoundTextView.class);
		sureView=view;
		// The debouncing listener drops rapid repeat taps, so a double tap cannot run the
		// listener's onClickSure twice.
		view.setOnClickListener(new DebouncingOnClickListener(){
			@Override
			public void doClick(View p0){
				target.onViewClicked(p0);
			}
		});
		// ivClose has no field in the fragment; it is only a click source, kept in closeView so
		// unbind can detach its listener.
		view=Utils.findRequiredView(source, R.id.ivClose, "method 'onViewClicked'");
		closeView=view;
		view.setOnClickListener(new DebouncingOnClickListener(){
			@Override
			public void doClick(View p0){
				target.onViewClicked(p0);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind(){
		CloseStrategyDialogFragment target=this.target;
		// Clearing this.target first makes a second unbind call fail here instead of nulling
		// fields again.
		if(target==null)
			throw new IllegalStateException("Bindings already cleared.");
		this.target=null;

		target.tvStrategyName=null;
		target.tvProfitRatio=null;
		target.tvCurrentProfit=null;
		target.tvCurrentLots=null;
		target.tvDesc=null;
		target.tvSure=null;

		// Detaching the listeners stops the anonymous classes, which hold the fragment, from
		// keeping it alive through the views.
		sureView.setOnClickListener(null);
		sureView=null;
		closeView.setOnClickListener(null);
		closeView=null;
	}
}
