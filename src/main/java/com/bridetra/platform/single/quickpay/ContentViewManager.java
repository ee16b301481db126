package com.bridetra.platform.single.quickpay;

import android.view.View;
import android.widget.RelativeLayout;

/**
 * The content views in the quickpay container: finds one by its tag, tells whether it shows, and
 * hides it.
 */
public class ContentViewManager {

	private final RelativeLayout container;

	public ContentViewManager(RelativeLayout container) {
		this.container = container;
	}

	/**
	 * Null is ignored, so a view that getViewByTag did not find can be passed.
	 */
	void hideView(View view) {
		if (view != null) {
			// GONE rather than INVISIBLE, so the hidden view takes no space.
			view.setVisibility(View.GONE);
		}
	}

	/**
	 * A null view, or one that is INVISIBLE or GONE, counts as not shown.
	 */
	boolean isDisplayed(View view) {
		return view != null && view.getVisibility() == View.VISIBLE;
	}

	/**
	 * @return the view in the container with that tag, or null when none is there
	 */
	View getViewByTag(String tag) {
		return container.findViewWithTag(tag);
	}
}
