/*
 * Shortens MPAndroidChart x-axis labels to at most size characters.
 */
package com.pelnedor.sixtysiff.utility;

import com.github.mikephil.charting.formatter.XAxisValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class MyYAxisValueFormatter implements XAxisValueFormatter {

    private int size = 0;

    public MyYAxisValueFormatter(int size) {
        this.size = size;
    }

    @Override
    public String getXValue(String original, int index, ViewPortHandler viewPortHandler) {

        // A label of exactly size characters comes back with the same content; a size of 0 turns
        // every label into an empty string, and a null label throws.
        if (original.length() >= size) {
            return original.substring(0, size);
        }
        return original;
    }
}
