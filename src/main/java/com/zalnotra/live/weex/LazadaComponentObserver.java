/*
 * Observes components of the Weex instance that the live fragment creates: when a component's view
 * is created, it asks the UT exposure handler for the captured activity whether the view is an
 * exposure view for that page and, if so, tags it for exposure tracking.
 */
package com.zalnotra.live.weex;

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

    public LazadaComponentObserver(Activity activity) {
        this.mCurrentActivity = activity;
    }

    @Override
    public final void onViewCreated(WXComponent wxComponent, View view) {
        if (null != mCurrentActivity) {
            try {
                ExposureViewHandle exposureViewHandle = UTTeamWork.getInstance().getExposureViewHandler(mCurrentActivity);
                // A null activity skips tagging entirely, and any error is logged so that view
                // creation continues.
                if (exposureViewHandle != null && exposureViewHandle.isExposureView(UTPageHitHelper.getInstance().getPageUrl(mCurrentActivity), view)) {
                    UTTeamWork.getInstance().setExposureTagForWeex(view);
                }
            } catch (Throwable t) {
                Log.e(TAG, "onViewCreated", t);
            }
        }
    }

    @Override
    public final void onCreate(WXComponent wxComponent) {

    }

    @Override
    public final void onPreDestory(WXComponent wxComponent) {

    }
}
