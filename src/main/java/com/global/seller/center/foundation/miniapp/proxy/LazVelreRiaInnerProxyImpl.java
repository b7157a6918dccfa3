/*
 * Marks an app as inner from its AppModel extend infos: with clientParams, appSourceTag must be 1,
 * otherwise appChannel must be 5; a missing model or extend infos gives false.
 */
package com.global.seller.center.foundation.miniapp.proxy;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.service.TinyAppInnerProxy;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSONObject;

public class LazVelreRiaInnerProxyImpl implements TinyAppInnerProxy {
    @Override
    public boolean isInner(App app) {
        boolean inner = false;
        AppModel appModel = app.getData(AppModel.class);
        if (appModel != null) {
            JSONObject appExtendInfos = appModel.getExtendInfos();
            if (appExtendInfos != null) {
                JSONObject clientParams = appExtendInfos.getJSONObject("clientParams");
                if (clientParams != null) {
                    // clientParams alone picks this rule; a missing appSourceTag reads as 0, so
                    // not inner.
                    inner = 1 == clientParams.getIntValue("appSourceTag");
                } else {
                    int channel = appExtendInfos.getIntValue("appChannel");
                    inner = 5 == channel;
                }
            }

        }
        return inner;
    }

    @Override
    public boolean isEmbedWebViewInnerAppBlack(Page page) {
        // No page is ever blacklisted.
        return false;
    }
}
