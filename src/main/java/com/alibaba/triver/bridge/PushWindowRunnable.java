package com.alibaba.triver.bridge;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.fastjson.JSONObject;

import android.os.Bundle;

/**
 * pushWindow on the main thread: opens the address as a new page of the page's app with the merged
 * start params, then closes the calling page when the call asked for it (closeCurrentWindow).
 */
public class PushWindowRunnable implements Runnable {

    private final Page page;
    private final JSONObject params;
    private final Bundle startParams;
    private final String url;

    public PushWindowRunnable(Page page, JSONObject params, Bundle startParams, String url) {
        this.page = page;
        this.params = params;
        this.startParams = startParams;
        this.url = url;
    }

    @Override
    public void run() {
        App app = page.getApp();
        if (app == null || app.isDestroyed()) {
            return;
        }
        app.pushPage(url, startParams, page.getSceneParams());
        MiniProgramBridge.closeCurrentWindowPages(params, page, app);
    }
}
