/*
 * Render base that turns a load request's path into a full URL before passing it to the base
 * render's load, and exposes a render bridge built once from the data node. When a page exists,
 * the path is resolved by GarberoEngineUtils.toResourceUrl using the page's app; otherwise load
 * does its own scheme check against a fixed default host.
 */
package app.render3;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.BaseRenderImpl;
import com.alibaba.ariver.engine.api.RVEngine;
import com.alibaba.ariver.engine.api.bridge.RenderBridge;
import com.alibaba.ariver.engine.api.bridge.model.CreateParams;
import com.alibaba.ariver.engine.api.bridge.model.LoadParams;
import com.alibaba.ariver.kernel.api.node.DataNode;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.kernel.BaseRenderBridge;

public abstract class AbstractGarberoRender extends BaseRenderImpl {
    public BaseRenderBridge kernel;

    @Override
    public void showErrorView(View view) {
    }

    public AbstractGarberoRender(RVEngine rVEngine, Activity activity, DataNode dataNode, CreateParams createParams) {
        super(rVEngine, activity, dataNode, createParams);
        this.kernel = new BaseRenderBridge(dataNode);
    }

    @Override
    public RenderBridge getRenderBridge() {
        return this.kernel;
    }

    public Page getTypedPage() {
        return (Page) getPage();
    }

    @Override
    public void load(LoadParams loadParams) {
        String url;
        if (loadParams == null) {
            RVLogger.e("ABSGarberoRender", "load params is null, white screen!");
            return;
        }
        String path = loadParams.url;
        // Without a page there is no app to read a vhost from. URLs that have a scheme pass
        // through; other paths are appended to the default host without a leading slash.
        if (getTypedPage() == null) {
            // The pattern is a URI scheme (a letter, then letters, digits, plus, dot or hyphen)
            // followed by a colon, and (?s) lets the rest span newlines, so "file:x" passes
            // through unchanged.
            if (path != null && path.matches("(?s)[a-zA-Z][a-zA-Z0-9+.-]*:.*")) {
                url = path;
            } else {
                StringBuilder sb = new StringBuilder();
                sb.append("https://hybrid.miniapp.taobao.com/");
                // For "/a/b.html" this gives the default host followed by "a/b.html", so host and
                // path are joined by exactly one slash.
                sb.append(path != null && path.startsWith("/") ? path.substring(1) : path);
                url = sb.toString();
            }
        } else {
            url = GarberoEngineUtils.toResourceUrl(getTypedPage().getApp(), path);
        }
        // The resolved URL is written back into the caller's LoadParams object before delegating,
        // so the caller's object holds the rewritten url too.
        loadParams.url = url;
        super.load(loadParams);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent intent) {
    }
}
