/*
 * Keeps a weak reference to the render of the most recently entered page and forwards activity
 * results to it. onPageEnter stores the render only when it is an AbstractGarberoRender.
 * onActivityResult passes the request code, result code and intent to that render while it is
 * still reachable. The other lifecycle callbacks are empty.
 */
package com.alibaba.triver.pha_engine;

import android.content.Intent;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.point.activity.ActivityResultPoint;
import com.alibaba.ariver.app.api.point.page.PageEnterPoint;
import com.alibaba.ariver.app.api.point.page.PagePausePoint;
import com.alibaba.ariver.app.api.point.page.PageRealPausePoint;
import com.alibaba.ariver.app.api.point.page.PageResumePoint;
import com.alibaba.ariver.engine.api.Render;

import java.lang.ref.WeakReference;

import app.render3.AbstractGarberoRender;

public class PHALifecycleExtension implements PageEnterPoint, PageResumePoint, PageRealPausePoint,
        PagePausePoint, ActivityResultPoint {

    /**
     * A weak reference does not keep the render alive by itself. Once the render is collected,
     * get() returns null and the instanceof check skips forwarding.
     */
    public WeakReference<Render> renderRef;

    @Override
    public void onInitialized() {
    }

    @Override
    public void onFinalized() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (renderRef != null && renderRef.get() instanceof AbstractGarberoRender) {
            ((AbstractGarberoRender) renderRef.get()).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPageEnter(Page page) {
        if (page != null) {
            Render render = page.getRender();
            if (render instanceof AbstractGarberoRender) {
                // A page with another render type leaves the previous reference in place.
                renderRef = new WeakReference<>(render);
            }
        }
    }

    @Override
    public void onPageResume(Page page) {
    }

    @Override
    public void onPageRealPause(Page page) {
    }

    @Override
    public void onPagePause(Page page) {
    }
}
