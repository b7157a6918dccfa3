package com.alibaba.garbero.inside.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.garbero.kit.api.proxy.INetworkProxy;
import com.alibaba.triver.kit.api.model.RequestParams;
import com.taobao.tao.remotebusiness.MtopBusiness;

import mtopsdk.mtop.domain.MtopRequest;

/** Stand-in for the mini-app container kit (garbero) SDK: MtopProxyImpl, the network proxy that builds an mtop
 * call from a request's api, version, login flag and data. */
public class MtopProxyImpl implements INetworkProxy {

    public MtopBusiness buildMtopBusiness(RequestParams requestParams) {
        MtopRequest request = new MtopRequest();
        request.setApiName(requestParams.api);
        request.setVersion(requestParams.version);
        request.setNeedEcode(requestParams.needLogin);
        request.setNeedSession(requestParams.needLogin);
        request.setData(JSON.toJSONString(requestParams.toMap()));
        return MtopBusiness.build(request);
    }
}
