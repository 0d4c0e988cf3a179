/*
 * Ten public string constants, each a fixed label text: home, notification, six numbered segments,
 * message and SSID capture. Being static final, they are read straight from the class without any
 * instance.
 */
package com.pelnedor.sixtysiff.AppConfigurations;

public class AppTags {
    public static final String TAG_HOME = "Home";
    public static final String TAG_NOTIFICATION = "Notification";
    public static final String TAG_SEGMENT_1 = "Segment 1";
    public static final String TAG_SEGMENT_2 = "Segment 2";
    public static final String TAG_SEGMENT_3 = "Segment 3";
    public static final String TAG_SEGMENT_4 = "Segment 4";
    public static final String TAG_SEGMENT_5 = "Segment 5";
    public static final String TAG_SEGMENT_6 = "Segment 6";
    public static final String TAG_MESSAGE = "Message";
    public static final String TAG_SSID_CAPTURE = "SSID Capture";
}
