package com.zalnotra.android.widgets;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    @Deprecated
    public static final String APPLICATION_ID = "com.zalnotra.android.widgets";
}
