package com.taobao.themis.kernel.ability;

import com.taobao.themis.kernel.page.ITMSPage;

/** Stand-in for the mini-app container (themis) SDK: TMSJSAPIHandler, with what the app calls. */
public class TMSJSAPIHandler {
    public final ITMSPage page;
    private boolean terminated;

    public TMSJSAPIHandler(ITMSPage page) {
        this.page = page;
    }

    /** Stops handling calls of the page. */
    public void terminal() {
        terminated = true;
    }

    public boolean isTerminated() {
        return terminated;
    }
}
