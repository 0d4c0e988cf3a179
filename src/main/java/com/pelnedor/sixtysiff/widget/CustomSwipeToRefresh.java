/*
 * Adds nothing to SwipeRefreshLayout; it only passes the context and XML attributes up so that
 * layouts can inflate it by this name.
 */
package com.pelnedor.sixtysiff.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * The app's pull-to-refresh layout.
 */
public class CustomSwipeToRefresh extends SwipeRefreshLayout {

	public CustomSwipeToRefresh(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
