package com.zalnotra.android.weex.delegate;

import android.app.Activity;
import android.util.Log;

import com.taobao.weex.WXSDKInstance;

/**
 * Hooks a weex page's lifecycle and render outcome for the weex debugging analyzer. The analyzer
 * itself is not part of this build, so the outcomes are only logged.
 */
public class LazadaWXAnalyzerDelegate {

    private static final String TAG = "WXAnalyzerDelegate";

    private final Activity activity;

    public LazadaWXAnalyzerDelegate(Activity activity) {
        this.activity = activity;
    }

    public void onCreate() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onWeexRenderSuccess(WXSDKInstance instance) {
        Log.d(TAG, "render success in " + activity);
    }

    public void onException(WXSDKInstance instance, String errCode, String msg) {
        Log.w(TAG, "render error [" + errCode + "][" + msg + "] in " + activity);
    }
}
