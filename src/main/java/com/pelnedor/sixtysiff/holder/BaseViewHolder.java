package com.pelnedor.sixtysiff.holder;

import android.content.Context;
import android.view.View;

/**
 * Base of the row holders: the constructor hands the row to initComponents, which the holders
 * override to find their views.
 */
public class BaseViewHolder {

	/**
	 * Every holder passes null as the context and keeps its own.
	 */
	public BaseViewHolder(Context context, View row) {
		initComponents(row);
	}

	protected void initComponents(View row) {
	}

	public void onClick(View view) {
	}
}
