package com.zalnotra.android.weex;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final Boolean APP_ENABLE_ELBEVEX = Boolean.parseBoolean("false");
  @Deprecated
  public static final String APPLICATION_ID = "com.zalnotra.android.weex";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String APP_BUILD_TYPE = "lazada";
  public static final String LIBRARY_PACKAGE_NAME = "com.zalnotra.android.weex";
}
