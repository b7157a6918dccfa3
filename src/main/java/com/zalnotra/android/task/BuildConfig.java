package com.zalnotra.android.task;

public final class BuildConfig {
    @Deprecated
    public static final String APPLICATION_ID = "com.zalnotra.android.task";
}
