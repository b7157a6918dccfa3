/*
 * Adapts a Page to the console view interface, so that destroy, view lookup and message sending
 * all act on the wrapped page and its render.
 */
package com.alibaba.triver.inside.impl;

import android.view.View;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.console.view.IConsoleView;
import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.fastjson.JSONObject;

public class PageConsoleView implements IConsoleView {
    public Page page;

    public PageConsoleView(Page page) {
        this.page = page;
    }

    @Override
    public void destroy() {
        page.destroy();
    }

    @Override
    public View getView() {
        // The view comes from the page's render, so the page must already have a render when this
        // is called.
        return page.getRender().getView();
    }

    @Override
    public void sendMsg(final String name, final JSONObject param) {
        // No callback is passed, so the sender gets no reply.
        EngineUtils.sendToRender(page.getRender(), name, param, null);
    }
}
