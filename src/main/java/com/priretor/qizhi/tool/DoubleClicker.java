/*
 * Tells single taps from double taps on a view: the first click waits 350 ms on a background
 * thread, and a second click inside that window cancels the pending single click and calls
 * doubleClick instead. Subclasses override singleClick and doubleClick; singleClick runs on that
 * background thread, while doubleClick runs on the thread that called onClick.
 */
package com.priretor.qizhi.tool;

import android.content.Context;
import android.view.View;

public class DoubleClicker implements View.OnClickListener {

	private static final int DOUBLE_CLICK_TIME = 350;

	private boolean waitDouble = true;

	private int clickGeneration = 0;

	private Context context;

	public DoubleClicker(Context context) {
		this.context = context;
	}

	@Override
	public synchronized void onClick(final View v) {
		if (waitDouble) {
			waitDouble = false;
			final int generation = ++clickGeneration;
			new Thread() {
				@Override
				public void run() {
					try {
						sleep(DOUBLE_CLICK_TIME);
						boolean single;
						synchronized (DoubleClicker.this) {
							// A changed generation means a later click started its own wait, so
							// this older thread stays silent.
							single = waitDouble == false && generation == clickGeneration;
							if (single) {
								waitDouble = true;
							}
						}
						if (single) {
							singleClick(v);
						}
					} catch (InterruptedException e) {
					}
				}
			}.start();
		} else {
			waitDouble = true;
			doubleClick(v);
		}
	}

	public void singleClick(View v) {
	}

	public void doubleClick(View v) {
	}
}
