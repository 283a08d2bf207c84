package com.vallelia.ruler;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.vallelia.ruler";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "name";
    public static final int VERSION_CODE = 111;
    public static final String VERSION_NAME = "1.0.8";
    public static final String TT_APPID = "YOUR_TT_APPID";
}
