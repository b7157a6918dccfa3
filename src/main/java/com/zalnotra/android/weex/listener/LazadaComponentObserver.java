/*
 * Marks Weex component views for exposure tracking. When a component's view is created, the
 * tracking library's exposure handler for the host activity is asked whether that view is an
 * exposure view on the activity's current page URL; if so, the view is tagged for Weex exposure.
 * The create and pre-destroy hooks do nothing.
 */
package com.zalnotra.android.weex.listener;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.taobao.weex.ComponentObserver;
import com.taobao.weex.ui.component.WXComponent;
import com.ut.mini.UTPageHitHelper;
import com.ut.mini.internal.ExposureViewHandle;
import com.ut.mini.internal.UTTeamWork;

public class LazadaComponentObserver implements ComponentObserver {

    private static final String TAG = "lzd.weex";

    private Activity mCurrentActivity;

    public LazadaComponentObserver(Activity current) {
        mCurrentActivity = current;
    }

    @Override
    public final void onViewCreated(WXComponent component, View view) {
        if (mCurrentActivity == null) {
            return;
        }

        // Every Throwable from the tracking calls is logged and swallowed, so a tracking failure
        // cannot break view creation.
        try {
            ExposureViewHandle handle = UTTeamWork.getInstance().getExposureViewHandler(mCurrentActivity);
            // With no handler for this activity, the view is left untagged.
            if (handle != null) {
                boolean exposureView = handle.isExposureView(UTPageHitHelper.getInstance().getPageUrl(mCurrentActivity),
                                view);
                if (!exposureView) {
                    return;
                }
                UTTeamWork.getInstance().setExposureTagForWeex(view);
            }
        } catch (Throwable e) {
            Log.e(TAG, "onViewCreated", e);
        }
    }

    @Override
    public final void onCreate(WXComponent component) {

    }

    @Override
    public final void onPreDestory(WXComponent component) {

    }
}
