package com.pelnedor.sixtysiff;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "com.pelnedor.sixtysiff";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "staging";
    public static final int VERSION_CODE = 4;
    public static final String VERSION_NAME = "0.0.4";
}
