/*
 * Connects CreateStrategyDialogFragment's fields and click handling to its inflated view, and
 * undoes that in unbind. The constructor looks up the ten bound views by id, casts them, and
 * stores them in the fragment's package-visible fields. It attaches debounced click listeners to
 * the confirm and close views that forward to onViewClicked. unbind may run only once: it nulls
 * every field and detaches both listeners.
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

public class CreateStrategyDialogFragment_ViewBinding implements Unbinder{
	private CreateStrategyDialogFragment target;

	private View sureView;
	private View closeView;

	@UiThread
	public CreateStrategyDialogFragment_ViewBinding(final CreateStrategyDialogFragment target, View source){
		this.target=target;

		// Each required lookup throws, naming the field, when the id is absent from the layout or
		// its view has another type.
		target.tvStrategyName=Utils.findRequiredViewAsType(source, R.id.tvStrategyName, "field 'tvStrategyName'", TextView.class);
		target.tvProfitRatio=Utils.findRequiredViewAsType(source, R.id.tvProfitRatio, "field 'tvProfitRatio'", TextView.class);
		target.tvCurrentProfit=Utils.findRequiredViewAsType(source, R.id.tvCurrentProfit, "field 'tvCurrentProfit'", TextView.class);
		target.tvCurrentLots=Utils.findRequiredViewAsType(source, R.id.tvCurrentLots, "field 'tvCurrentLots'", TextView.class);
		target.tvDesc=Utils.findRequiredViewAsType(source, R.id.tvDesc, "field 'tvDesc'", TextView.class);
		View view;
		// The confirm view is looked up once and used for both the tvSure field and the click
		// binding, and kept in sureView for unbind.
		view=Utils.findRequiredView(source, R.id.tvSure, "field 'tvSure' and method 'onViewClicked'");
		target.tvSure=Utils.castView(view, R.id.tvSure, "field 'tvSure'", RoundTextView.class);
		sureView=view;
		// The debouncing listener ignores quick repeat taps, so the confirm callback does not fire
		// twice from a double tap.
		view.setOnClickListener(new DebouncingOnClickListener(){
			@Override
			public void doClick(View p0){
				target.onViewClicked(p0);
			}
		});
		// These title and stop-loss views are needed by onData, which tests tvTitle to decide
		// whether the binding has happened.
		target.tvTitle=Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
		target.tvTitle3=Utils.findRequiredViewAsType(source, R.id.tvTitle3, "field 'tvTitle3'", TextView.class);
		target.tvTitle4=Utils.findRequiredViewAsType(source, R.id.tvTitle4, "field 'tvTitle4'", TextView.class);
		target.tvStopLoss=Utils.findRequiredViewAsType(source, R.id.tvStopLoss, "field 'tvStopLoss'", TextView.class);
		// ivClose exists only as a click source with no field, and its view is kept in closeView
		// so its listener can be removed.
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
		CreateStrategyDialogFragment target=this.target;
		// Once target is cleared, any further unbind call fails here instead of touching the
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
		// Every one of the ten fields set in the constructor is nulled, which makes onData's
		// tvTitle check return early after unbinding.
		target.tvTitle=null;
		target.tvTitle3=null;
		target.tvTitle4=null;
		target.tvStopLoss=null;

		// Removing the listeners breaks the link from the views to the fragment held by the
		// anonymous listener classes.
		sureView.setOnClickListener(null);
		sureView=null;
		closeView.setOnClickListener(null);
		closeView=null;
	}
}
