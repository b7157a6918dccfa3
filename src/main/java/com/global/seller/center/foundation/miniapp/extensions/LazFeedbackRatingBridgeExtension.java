/*
 * Provides the gs_rate bridge call, which lets a mini-app page ask for the app rating prompt. It
 * returns at once when RatingManager reports that rating should not be shown. Otherwise it passes
 * the page's activity and the given path to showRatingIfMatched. The call takes no callback, so
 * the page never receives a result.
 */
package com.global.seller.center.foundation.miniapp.extensions;

import android.app.Activity;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.PageContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingRequest;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.globalui.rating.RatingManager;

public class LazFeedbackRatingBridgeExtension implements BridgeExtension {

    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void gs_rate(@BindingNode(App.class) App app,
                        @BindingNode(Page.class) Page page,
                        @BindingRequest JSONObject request,
                        @BindingParam(name = "path") String path) {

        // Checked first, so no page or activity work is done when rating is off.
        if (!RatingManager.getInstance().shouldShowRating()) return;

        PageContext pageContext = page.getPageContext();
        // Without a page context there is no activity to show the prompt on, so the call ends
        // silently.
        if (pageContext != null) {
            Activity activity = pageContext.getActivity();
            // Whether the prompt actually appears for this path is decided inside RatingManager.
            RatingManager.getInstance().showRatingIfMatched(activity, path, true);
        }
    }

    @Override
    public void onInitialized() {
    }

    @Override
    public void onFinalized() {
    }

    @Override
    public Permission permit() {
        return null;
    }


}
