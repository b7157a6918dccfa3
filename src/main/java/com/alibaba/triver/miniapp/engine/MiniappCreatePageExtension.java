/*
 * For pages created by the miniapp engine with render preload switched on for the app id, takes
 * the preload result stored under the app's start token, attaches its node id and data to the new
 * page node, and tells RenderPreloadPoint extensions that preloaded rendering is ready. Which
 * result type is requested depends on shop and DX checks.
 */
package com.alibaba.triver.miniapp.engine;

import android.os.Bundle;

import com.alibaba.ariver.app.PageNode;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.point.page.PageInitPoint;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.triver.kernel.EngineType;
import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;
import com.alibaba.garbero.kit.api.utils.GarbeRoUrlUtils;
import com.alibaba.triver.miniapp.preload.render.PreloadRenderData;
import com.alibaba.triver.point.RenderPreloadPoint;
import com.alibaba.triver.point.TriverCreatePagePoint;
import com.alibaba.triver.utils.CommonUtils;

import template.PreloadRenderTemplateData;
import app.widget.config.ZalvoVexController;

/**
 * attaches preloaded render data to a newly created miniapp page, then notifies the render
 */
public class MiniappCreatePageExtension implements TriverCreatePagePoint {

    @Override
    public void onInitialized() {

    }

    @Override
    public void onCreatePage(App app, PageNode pageNode, String url, Bundle startParams, Bundle createParams) {
        if (EngineType.getEngineType(createParams) != EngineType.MINIAPP) {
            return;
        }
        if (CommonUtils.isRenderPreloadEnabled(CommonUtils.getAppId(app))) { // switch on
            // Shop DX apps with the native shop switch on, and all non-shop apps, ask for
            // PreloadRenderTemplateData; other shop apps ask for PreloadRenderData.
            PreloadRenderData preloadRenderData = null;
            if (GarbeRoUrlUtils.isShopApp(app)) {
                if (GarbeRoUrlUtils.isDXApp(app) && ZalvoVexController.isNativeShopCommonRenderPreloadEnabled()) {
                    preloadRenderData = PreloadScheduler.getInstance().takeResult(app.getStartToken(), PreloadRenderTemplateData.class);
                } else {
                    preloadRenderData = PreloadScheduler.getInstance().takeResult(app.getStartToken(), PreloadRenderData.class);
                }
            } else {
                preloadRenderData = PreloadScheduler.getInstance().takeResult(app.getStartToken(), PreloadRenderTemplateData.class);
            }
            // Without a result the page node is left unchanged and no render notification is sent.
            if (preloadRenderData != null) {
                // Cached PageInitPoint extensions of the node are cleared before the preloaded id
                // and data are set on it.
                ExtensionPoint.invalidateExtensionCache(pageNode, PageInitPoint.class);
                //设置预渲染数据
                pageNode.setNodeId(preloadRenderData.getNodeId());
                // The instanceof check picks the class key that matches the result's runtime type,
                // since template data is a subtype of PreloadRenderData.
                if (preloadRenderData instanceof PreloadRenderTemplateData) {
                    pageNode.setData(PreloadRenderTemplateData.class, (PreloadRenderTemplateData)preloadRenderData);
                } else {
                    pageNode.setData(PreloadRenderData.class, preloadRenderData);
                }

                //通知Render创建完成
                RenderPreloadPoint renderPageInitPoint = ExtensionPoint.as(RenderPreloadPoint.class).node(app).create();
                renderPageInitPoint.onPreloadRender(app);
            }
        }
    }

    @Override
    public void onFinalized() {

    }
}
