package com.zalnotra.android.compat;

public final class BuildConfig {
  public static final Boolean APP_PREINSTALL_HW = false;
  @Deprecated
  public static final String APPLICATION_ID = "com.zalnotra.android.compat";
}
