/*
 * Opens the host app's feedback screen, at the configured scheme and host with path "/feedback",
 * whenever the container asks for feedback. The page argument is not used.
 */
package com.global.seller.center.foundation.miniapp.proxy;

import android.content.Context;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.proxy.IFeedbackProxy;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;

import config.NavConfig;

public class LazFeedbackProxy implements IFeedbackProxy {
    @Override
    public void openFeedback(Context context, Page page) {
        Dragon.navigation(context, NavUri.get()
                .scheme(NavConfig.getScheme())
                .path("/feedback")
                .host(NavConfig.getHost())).start();
    }
}
