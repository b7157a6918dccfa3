package com.zalnotra.android.lifecycle;

/**
 * The app-wide switches LifecycleManager tells its callbacks of.
 */
public enum LifecycleEnum {
    ON_SWITCH_TO_FOREGROUND,
    ON_SWITCH_TO_BACKGROUND,
    ON_APP_EXIT
}
