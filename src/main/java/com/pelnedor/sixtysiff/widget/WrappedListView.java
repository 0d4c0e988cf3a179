package com.pelnedor.sixtysiff.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A ListView as tall as all its rows, so it can sit inside a ScrollView.
 */
public class WrappedListView extends ListView {

	public WrappedListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	/** A list whose rows nothing listens to leaves the touch to the view it sits in. */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return getOnItemClickListener() != null && super.onTouchEvent(ev);
	}
}
