package com.zalnotra.android.provider.poplayer;

/**
 * Where the pop-up config request stands: not started, running, answered or failed.
 */
public enum LoadStatus {
    None,
    Loading,
    Done,
    Error
}
