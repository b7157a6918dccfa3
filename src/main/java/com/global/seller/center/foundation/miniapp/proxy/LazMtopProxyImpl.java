/*
 * Points every mtop request built for the container at the right gateway domains. The parent
 * builds the business object, and this class then overrides its custom domains.
 */
package com.global.seller.center.foundation.miniapp.proxy;

import com.alibaba.garbero.inside.impl.MtopProxyImpl;
import com.alibaba.triver.kit.api.model.RequestParams;
import com.global.seller.center.middleware.kit.env.EnvConfig;
import com.taobao.tao.remotebusiness.MtopBusiness;

import app.miniapp.MiniAppConfig;

public class LazMtopProxyImpl extends MtopProxyImpl {
    @Override
    public MtopBusiness buildMtopBusiness(RequestParams requestParams) {
        MtopBusiness mtopBusiness = super.buildMtopBusiness(requestParams);
        // The test host gets two fixed domains and an empty third slot. Otherwise the online, pre
        // and daily domains come from EnvConfig in that order, matching the three slots of
        // setCustomDomain.
        if (MiniAppConfig.getInstance().isTestHost()) {
            mtopBusiness.setCustomDomain("guide-acs.m.taobao.com", "guide-acs.wapa.taobao.com", "");
        } else {
            mtopBusiness.setCustomDomain(EnvConfig.getEnvProperties().getOnlineDomain(),
                    EnvConfig.getEnvProperties().getPreDomain(),
                    EnvConfig.getEnvProperties().getDailyDomain());
        }
        return mtopBusiness;
    }
}
