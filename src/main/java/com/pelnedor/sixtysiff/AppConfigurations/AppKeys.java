package com.pelnedor.sixtysiff.AppConfigurations;

/**
 * Preference keys and service keys. The Parse keys are placeholders to be replaced with real ones.
 */
public class AppKeys {
    public static final String deviceToken = "device_token";
    public static final String deviceType = "device_type";
    public static final String parseAppId = "YOUR_PARSE_APP_ID";
    public static final String parseClientKey = "YOUR_PARSE_CLIENT_KEY";
}
