/*
 * Handles setNaviBarHidden by setting the current fragment's title bar height to the status-bar
 * height rather than removing the bar. Any other action returns false.
 */
package com.global.seller.center.container.jsbridge;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.widget.LinearLayout;

import app.toast.DensityUtil;

public class LANavigationBarPlugin extends WVContainerApiPlugin {

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if ("setNaviBarHidden".equals(action)) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getActivity().getCurrentFragment().getTitleBar().getLayoutParams();
            // The new height comes from DensityUtil, so the bar keeps exactly the status-bar's
            // space.
            layoutParams.height = DensityUtil.getStatusBarHeight(getContext());
            getActivity().getCurrentFragment().getTitleBar().setLayoutParams(layoutParams);
            callback.success();
            return true;
        }
        return false;
    }


}
