// Stand-in for MPAndroidChart's XAxisValueFormatter (chart library): the interface only.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.utils.ViewPortHandler;

public interface XAxisValueFormatter {

	String getXValue(String original, int index, ViewPortHandler viewPortHandler);
}
