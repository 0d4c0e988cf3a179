// Stand-in for MPAndroidChart's ViewPortHandler (chart library): the class only.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
