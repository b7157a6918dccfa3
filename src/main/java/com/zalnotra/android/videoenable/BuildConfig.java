package com.zalnotra.android.videoenable;

public final class BuildConfig {
  @Deprecated
  public static final String APPLICATION_ID = "com.zalnotra.android.videoenable";
}
