package com.pelnedor.sixtysiff.utility;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Shared UI helpers.
 */
public class Utility {

	private static Utility instance;

	public static synchronized Utility getInstance() {
		if (instance == null) {
			instance = new Utility();
		}
		return instance;
	}

	/**
	 * The app ships no font file, so the header font is the system sans-serif.
	 */
	public void setHVFont(Context context, TextView textView) {
		textView.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
	}
}
