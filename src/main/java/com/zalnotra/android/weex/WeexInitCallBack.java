package com.zalnotra.android.weex;

/**
 * Told of the weex engine's start: 0 not started, 1 starting, 2 ready.
 */
public interface WeexInitCallBack {

    void onInitStateUpdate(int state);
}
