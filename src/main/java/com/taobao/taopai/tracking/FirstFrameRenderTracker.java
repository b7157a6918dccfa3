package com.taobao.taopai.tracking;

import android.os.SystemClock;
import android.util.Log;

/**
 * Times how long the first frame takes to render, from the tracker's creation to onStop.
 */
public class FirstFrameRenderTracker {
    private static final String TAG = "FirstFrameRenderTracker";

    private final long startTime = SystemClock.elapsedRealtime();

    public void onStop() {
        Log.i(TAG, "first frame rendered after " + (SystemClock.elapsedRealtime() - startTime) + " ms");
    }
}
