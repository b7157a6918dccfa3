/*
 * Carries a template update notification as plain public fields (template item, template data,
 * reason code and a user context), filled by the from factory.
 */
package com.global.seller.center.chameleon.template;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import n10.c_2;

public class CMLTemplateUpdateRequest {
    /**
     * 模板名称 + 模板版本号
     */
    public DXTemplateItem item;

    /**
     * 模板数据
     */
    public JSONObject data;

    /**
     * 通知的原因类型
     */
    public int reason;

    /**
     * 回调上下文
     */
    public Object dxUserContext;

    /**
     * 从模板更新数据转换为一个CMLTemplateUpdateRequest
     */
    public static CMLTemplateUpdateRequest from(c_2 updateReq) {
        // A null input still yields a request object, with null fields and a reason of 0.
        CMLTemplateUpdateRequest updateInfoReq = new CMLTemplateUpdateRequest();
        if (updateReq != null) {
            updateInfoReq.item = updateReq.a;
            updateInfoReq.data = updateReq.b;
            updateInfoReq.reason = updateReq.c;
            updateInfoReq.dxUserContext = updateReq.d;
        }
        return updateInfoReq;
    }
}
