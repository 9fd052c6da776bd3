/*
 * Resizes an activity's content root to fit the part of the window the soft keyboard leaves
 * visible. The constructor takes the first child of the android.R.id.content frame and registers a
 * global layout listener on it, which holds the instance, so the static entry point need not keep
 * it. On every layout pass the bottom of the visible frame is compared with the last value seen.
 * Only a change rewrites the child's height and requests a new layout.
 */
package com.talrevel.stock.live.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class AndroidBugWorkaround {

	// To use this class, simply invoke assistActivity() on an Activity that already has its content view set.

	public static void assistActivity (Activity activity) {
		new AndroidBugWorkaround(activity);
	}

	private View mChildOfContent;
	/**
	 * Starts at 0, so the first layout pass always counts as a change and sets an explicit height.
	 */
	private int usableHeightPrevious;
	private FrameLayout.LayoutParams frameLayoutParams;

	private AndroidBugWorkaround(Activity activity) {
		FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
		mChildOfContent = content.getChildAt(0);
		mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			public void onGlobalLayout() {
				possiblyResizeChildOfContent();
			}
		});
		frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
	}

	private void possiblyResizeChildOfContent() {
		int usableHeightNow = computeUsableHeight();
		if (usableHeightNow != usableHeightPrevious) {
			int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
			int heightDifference = usableHeightSansKeyboard - usableHeightNow;
			// A shortfall of more than a quarter of the root height is treated as a keyboard.
			// Example: a root of 1920 and a visible bottom of 1100 give a difference of 820, which
			// is above 480, so the height becomes 1920 - 820 = 1100. A bottom of 1900 gives 20, so
			// the height stays at the full 1920.
			if (heightDifference > (usableHeightSansKeyboard / 4)) {
				// keyboard probably just became visible
				frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
			} else {
				// keyboard probably just became hidden

				frameLayoutParams.height = usableHeightSansKeyboard;
			}
			mChildOfContent.requestLayout();
			// Stored after the resize, so the pass triggered by requestLayout sees no change and
			// does not resize again.
			usableHeightPrevious = usableHeightNow;
		}
	}

	private int computeUsableHeight() {
		Rect r = new Rect();
		mChildOfContent.getWindowVisibleDisplayFrame(r);
		// Uses the bottom edge, not the frame height, so the area above the frame still counts
		// toward the usable height compared with the root view.
		return r.bottom;
	}

}
