package com.zalnotra.android.feedgenerator;

public final class BuildConfig {
}
